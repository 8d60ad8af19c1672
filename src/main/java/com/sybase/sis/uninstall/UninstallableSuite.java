/*
 * A single shared registry of the products and features that can be uninstalled, plus a library of
 * dependency mappings. Each mapping records which alternate feature stands in for an original
 * feature on behalf of one dependent feature. getSuite builds the one instance lazily, and
 * addProduct indexes a product and each of its features under a product/feature key; getProduct
 * and getFeature create and cache disconnected placeholders for ids they have not seen. The
 * alternate lookups scan every registered feature for one with the same CIM name and the requested
 * selection state. The addDependencyChange and callBack methods edit the shared mapping library,
 * which the find, getOriginal and getDependentFeatures methods then query.
 */
package com.sybase.sis.uninstall;

import com.sybase.sis.cim.InstalledProductID;

import java.util.Arrays;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.TreeSet;
import java.util.Vector;

import org.apache.log4j.Category;

//we want something that makes it easy to select and deselect alternate products
public class UninstallableSuite
{
    private static final Category LOG = Category.getInstance(UninstallableSuite.class.getName());

    /**
     * Created lazily by getSuite; the private constructor means no other instance can be made.
     */
    private static UninstallableSuite _suite = null;

    /**
     * Keyed by InstalledProductID; values are either registered products or disconnected
     * placeholders made by getProduct.
     */
    protected static Hashtable _availableProducts;
    /**
     * Keyed by ProductSlashFeatureIdentifier built from the product id and the feature's CIM name,
     * so the same CIM name under two products gives two entries.
     */
    protected static Hashtable _availableFeatures;

    /**
     * Holds DependencyMapping entries; each one says that an alternate replaces an original
     * feature for one dependent feature.
     */
    protected static Vector _alternateLibrary;

    /**
     * The static tables are assigned here, so they are built only when getSuite first creates the
     * instance.
     */
    private UninstallableSuite()
    {
        _availableProducts = new Hashtable();
        _availableFeatures = new Hashtable();
        _alternateLibrary  = new Vector();
    }

    public static UninstallableSuite getSuite()
    {
        if (_suite == null)
        {
            _suite = new UninstallableSuite();
        }
        return _suite;
    }

    public void addProduct(UninstallableProduct p)
    {
        // Re-adding a product with an existing id replaces the stored product, but features of the
        // old one stay in _availableFeatures unless a new feature has the same CIM name.
        _availableProducts.put(p.getProductID(), p);
        UninstallableFeature[] features = p.getFeatures();
        for (int i=0; i<features.length;i++)
        {
            _availableFeatures.put(new ProductSlashFeatureIdentifier(p.getProductID(), 
                                                                     features[i].getCIMName()), 
                                   features[i]);
        }
    }
    
    public UninstallableProduct getProduct(InstalledProductID pid)
    {
        // An unknown id gets a DisconnectedUninstallableProduct that is stored, so later calls
        // return that same object and it shows up when the products are iterated.
        if (_availableProducts.containsKey(pid))
        {
            return (UninstallableProduct)_availableProducts.get(pid);
        }
        
        DisconnectedUninstallableProduct g = new DisconnectedUninstallableProduct(pid);
        _availableProducts.put(pid, g);
        return g;
    }
    
    public UninstallableFeature getFeature(InstalledProductID pid, String fid)
    {
        ProductSlashFeatureIdentifier psfi = new ProductSlashFeatureIdentifier(pid, fid);
        if (_availableFeatures.containsKey(psfi))
        {
            return (UninstallableFeature)_availableFeatures.get(psfi);
        }

        // getProduct may itself register a disconnected product, so looking up a feature of an
        // unknown product adds entries to both tables.
        DisconnectedUninstallableFeature f =
            new DisconnectedUninstallableFeature(fid, getProduct(pid));
        
        _availableFeatures.put(psfi, f);
        return f;
    }

    public UninstallableFeature getFeature(ProductSlashFeatureIdentifier psfi)
    {
        return getFeature(psfi.getPid(), psfi.getFid());
    }

    public Iterator getUninstallableProducts()
    {
        // Iterates over a copy of the table, so callers can keep iterating while getProduct or
        // getFeature add entries; the order is Hashtable order and not defined.
        return ((Hashtable)_availableProducts.clone()).values().iterator();
    }

    public Collection getSelectedProducts()
    {
        // The result follows getUninstallableProducts order; it is an empty Vector, not null, when
        // nothing is selected.
        Vector v = new Vector();
        for (Iterator it = getUninstallableProducts(); it.hasNext(); )
        {
            UninstallableProduct p = (UninstallableProduct)it.next();
            if (p.isSelectedForUninstall())
            {
                v.addElement(p);
            }
        }
        return v;
    }
    
    public Iterator getSortedUninstallableProducts()
    {
        // TreeSet sorts the keys by natural ordering, so the product ids must be mutually
        // Comparable or this throws ClassCastException.
        Iterator it = new TreeSet(_availableProducts.keySet()).iterator();
        
        Vector v = new Vector();
        while (it.hasNext())
        {
            v.addElement(_availableProducts.get(it.next()));
        }
        
        return v.iterator();
    }
    
    //return all choices for this feature looking for a particular selectflag
    protected Collection getAlternateFeature(UninstallableFeature uf, 
                                             boolean selected, 
                                             boolean allFeatures)
    {
        // A match is any registered feature with the same CIM name and the requested selection
        // state, other than uf itself (compared by feature id). For example, if uf is "docs" in
        // product A, and "docs" is selected in B and unselected in C, then selected=true yields
        // only B's feature.
        Vector matches = new Vector();
        String shortName = uf.getCIMName();
                        
        Enumeration featureEnum = _availableFeatures.elements();
        while (featureEnum.hasMoreElements())
        {
            UninstallableFeature ouf = (UninstallableFeature)featureEnum.nextElement();
            if (shortName.equals(ouf.getCIMName()))
            {
                if (ouf.isSelectedForUninstall() == selected
                    && !uf.getFeatureId().equals(ouf.getFeatureId()))
                {
                    matches.addElement(ouf);
                    if (!allFeatures)
                    {
                        // With allFeatures false the scan stops at the first match, so the Vector
                        // holds one element.
                        return matches;
                    }
                }
            }
        }
        
        // Callers test for null, never for an empty collection.
        if (matches.size() == 0)
            return null;
        else
            return matches;
    }
    
    //get an alternate feature for this one that is in the given selected state.  null if no alternate
    //exists.  if more than one choice, an arbitrary choice is picked.  this choice might be changed....
    public UninstallableFeature getAlternateFeature(UninstallableFeature uf, boolean selected)
    {
        Collection alts = getAlternateFeature(uf, selected, false);
        if (alts == null)
            return null;
        
        // Which alternate this is depends on Hashtable enumeration order when several qualify.
        return (UninstallableFeature)alts.toArray()[0];
    }
    
    //get an alternate feature for this from the given prodid and in the given selection state
    public UninstallableFeature getAlternateFeature(
        UninstallableFeature uf, InstalledProductID p, boolean selected)
    {
        // Gathers every alternate in the requested state, then keeps the first whose feature id
        // names product p.
        Collection alts = getAllPossibleAlternates(uf, selected);
        if (alts == null)
            return null;
        
        for (Iterator it=alts.iterator(); it.hasNext();)
        {
            UninstallableFeature altuf = (UninstallableFeature)it.next();
            if (altuf.getFeatureId().getPid().equals(p))
            {
                return altuf;
            }
        }
        return null;
    }

    //return a selected or unselected possibility from the given product.  If more than one,
    //prefer a selected one.  returns null if no alternates.
    public UninstallableFeature getAlternateFeature(UninstallableFeature uf, InstalledProductID p)
    {
        //look for a selected feature first
        UninstallableFeature selectedFeature = getAlternateFeature(uf, p, true);
        if (selectedFeature != null)
        {
            return selectedFeature;
        }
        
        return getAlternateFeature(uf, p, false);
    }
    
    
    //return all alternates of the given selected state
    public Collection getAllPossibleAlternates(UninstallableFeature uf, boolean selected)
    {
        return getAlternateFeature(uf, selected, true);
    }
    
    //returns the merged results of getAllPossibleAlternates(f, true) and
    //getAllPossibleAlternates(f, false), or null if there are none
    public Collection getAllPossibleAlternates(UninstallableFeature uf)
    {
        // Each call returns a fresh Vector, so addAll below changes no shared state. For example,
        // two selected and one unselected alternate give three elements, with the selected ones
        // first.
        Collection selectedAlternates = getAllPossibleAlternates(uf, true);
        Collection unselectedAlternates = getAllPossibleAlternates(uf, false);
        if (selectedAlternates != null && unselectedAlternates != null)
        {
            selectedAlternates.addAll(unselectedAlternates);
            return selectedAlternates;
        }
        else if (unselectedAlternates != null)
        {
            return unselectedAlternates;
        }
        else if (selectedAlternates != null)
        {
            return selectedAlternates;
        }
        else 
        {
            return null;
        }
    }
    
    
    /**
     * If a mapping already has originalF as the alternate for the same psfi (X replaced by
     * originalF), the chain is collapsed: that mapping becomes X replaced by altF. For example,
     * with A→B for P, addDependencyChange(B, C, P) leaves A→C, and addDependencyChange(B, A, P)
     * leaves nothing, because the substitution cancels out.
     */
    public void addDependencyChange(UninstallableFeature originalF, 
                                    UninstallableFeature altF,
                                    ProductSlashFeatureIdentifier psfi)
    {
        for (Iterator it=_alternateLibrary.iterator(); it.hasNext();)
        {
            DependencyMapping mapping = (DependencyMapping)it.next();
            if (mapping.getAlternateFeature().getFeatureId().equals(originalF.getFeatureId())
                && psfi.equals(mapping.getDependentFeature()))
            {
                //cross-ridden alternate, remove and point to present
                it.remove();
                if (!mapping.getOriginalFeature().equals(altF))
                {
                    _alternateLibrary.addElement(
                        new DependencyMapping(mapping.getOriginalFeature(), altF, psfi));
                }
                
                return;
            }
        }
        DependencyMapping newMapping = new DependencyMapping(originalF, altF, psfi);
        // contains relies on DependencyMapping.equals, which compares feature ids and the
        // dependent, so an identical substitution is not stored twice.
        if (!_alternateLibrary.contains(newMapping))
        {
            _alternateLibrary.addElement(newMapping);
        }
    }
    
    public void addDependencyChange(UninstallableFeature originalF, UninstallableFeature altF)
    {
        List breaks = Arrays.asList(originalF.getFeaturesThatIWillBreak());
        for (Iterator it=breaks.iterator();it.hasNext();)
        {
            ProductSlashFeatureIdentifier psfi = (ProductSlashFeatureIdentifier)it.next();
            // Dependents inside originalF's own product are skipped, so no substitution is
            // recorded for them.
            if (psfi.getPid().equals(((UninstallableFeature)originalF).getParent().getProductID()))
            {
                continue;
            }
            addDependencyChange(originalF, altF, psfi);
        }
    }
    
    public void callBackAllDependencyChanges(UninstallableFeature originalF)
    {
        callBackAllDependencyChanges(originalF, true);
    }

    //if this feature is being selected for uninstall, call back all its dependencies and compensate
    public void callBackAllDependencyChanges(UninstallableFeature originalF, boolean calledBackForSameProduct)
    {
        // Reverses, for every feature originalF would break, whatever substitution currently
        // replaces originalF for that dependent.
        List breaks = Arrays.asList(originalF.getFeaturesThatIWillBreak());
        for (Iterator it=breaks.iterator(); it.hasNext();)
        {
            ProductSlashFeatureIdentifier psfi = (ProductSlashFeatureIdentifier)it.next();
            callBackDependencyChange(originalF, psfi, calledBackForSameProduct);
        }
    }
        
    //if by uninstalling 'originalF', we'd break 'psfi', this call backs any previous 
    //substitutions which have made to fulfill 'psfi', if by making the new substitution
    //we'd end up removing us all together
    public void callBackDependencyChange(UninstallableFeature originalF, 
                                         ProductSlashFeatureIdentifier psfi,
                                         boolean calledBackForSameProduct)
    {
        // The reversal is done by calling addDependencyChange(altF, originalF, psfi). This finds
        // the originalF→altF mapping, removes it, and adds nothing, because the mapping's original
        // equals the new alternate.
        UninstallableFeature altF = findAlternateFulfilling(originalF, psfi);
        if (altF != null)
        {
            // With calledBackForSameProduct false, a substitution whose alternate is in the
            // dependent's own product is left in place.
            if (calledBackForSameProduct 
                || !altF.getParent().getProductID().equals(psfi.getPid()))
            {
                addDependencyChange(altF, originalF, psfi);
            }
        }
    }

    public UninstallableFeature findAlternateFulfilling(
        UninstallableFeature originalF, ProductSlashFeatureIdentifier psfi)
    {
        for (Iterator it=_alternateLibrary.iterator(); it.hasNext();)
        {
            DependencyMapping mapping = (DependencyMapping)it.next();
            // Returns the alternate of the first mapping whose original has the same feature id
            // and whose dependent equals psfi; null when there is none.
            if (mapping.getOriginalFeature().getFeatureId().equals(originalF.getFeatureId())
                && mapping.getDependentFeature().equals(psfi))
            {
                return mapping.getAlternateFeature();
            }
        }
        
        return null;
    }
    
    public UninstallableFeature getOriginalForAlternateFeature(
        UninstallableFeature altF, ProductSlashFeatureIdentifier psfi)
    {
        for (Iterator it=_alternateLibrary.iterator(); it.hasNext();)
        {
            DependencyMapping mapping = (DependencyMapping)it.next();
            // The reverse lookup of findAlternateFulfilling: it matches on the alternate's feature
            // id and the dependent, and returns the original.
            if (mapping.getAlternateFeature().getFeatureId().equals(altF.getFeatureId())
                && mapping.getDependentFeature().equals(psfi))
            {
                return mapping.getOriginalFeature();
            }
        }
        
        return null;
    }

    public Collection getDependentFeatures(UninstallableFeature origF, UninstallableFeature altF)
    {
        // AlternateMapping equality uses feature ids, so this collects the dependents of every
        // mapping with the same original/alternate pair, whatever the feature objects are.
        AlternateMapping targetAM = new AlternateMapping(origF, altF);
        
        Collection it = new Vector();
        for (Iterator i=_alternateLibrary.iterator();i.hasNext();)
        {
            DependencyMapping dm = (DependencyMapping)i.next();
            if (dm.getAlternateMapping().equals(targetAM))
            {
                it.add(dm.getDependentFeature());
            }
        }
        return it;                
    }
    
    public Collection getDependentFeatures(UninstallableFeature uf)
    {
        Vector v = new Vector();
        for (Iterator it=_alternateLibrary.iterator(); it.hasNext();)
        {
            DependencyMapping mapping = (DependencyMapping)it.next();
            // Collects dependents for every mapping where uf is the alternate, whatever the
            // original is.
            if (mapping.getAlternateFeature().getFeatureId().equals(uf.getFeatureId()))
            {
                v.addElement(mapping.getDependentFeature());
            }
        }
        
        return v;
    }
    
    public Collection getDependencyMappings()
    {
        // Returns the library Vector itself, so changes made through the result alter the suite's
        // mappings.
        return _alternateLibrary;
    }
    
    public void computeAllFeatureClosure()
    {
        //get all features
        for (Enumeration products = _availableFeatures.elements(); 
             products.hasMoreElements();)
        {
            // Every registered feature is included, disconnected placeholders too, in Hashtable
            // order.
            UninstallableFeature f = (UninstallableFeature)products.nextElement();
            f.computeUninstallClosure();
        }
    }
        

    /**
     * Ties one original/alternate pair to the dependent feature it serves; equality requires both
     * the pair and the dependent to match.
     */
    public static class DependencyMapping
    {
        protected AlternateMapping _alternateMapping = null;
        protected ProductSlashFeatureIdentifier _dependentFeature = null;
        
        public DependencyMapping(UninstallableFeature origF, UninstallableFeature altF, ProductSlashFeatureIdentifier psfi)
        {
            _alternateMapping = new AlternateMapping(origF, altF);
            _dependentFeature = psfi;
        }
        
        public UninstallableFeature getAlternateFeature()
        {
            return _alternateMapping.getAlternateFeature();
        }
        
        public UninstallableFeature getOriginalFeature()
        {
            return _alternateMapping.getOldFeature();
        }
        
        
        public ProductSlashFeatureIdentifier getDependentFeature()
        {
            return _dependentFeature;
        }
        
        public AlternateMapping getAlternateMapping()
        {
            return _alternateMapping;
        }
        
        public boolean equals(Object o)
        {
            if (o instanceof DependencyMapping)
            {
                DependencyMapping am = (DependencyMapping)o;
                return am._alternateMapping.equals(_alternateMapping)
                    && am._dependentFeature.equals(_dependentFeature);
            }
            else
            {
                return false;
            }
        }
        
        public int hashCode()
        {
            // Built from the same two parts that equals compares, so equal mappings hash alike.
            return _alternateMapping.hashCode() + _dependentFeature.hashCode(); 
        }
    }
    
    /**
     * Identity is by the feature ids of both ends, so two different feature objects with equal ids
     * form equal mappings.
     */
    public static class AlternateMapping
    {
        protected UninstallableFeature _oldFeature = null;
        protected UninstallableFeature _alternateFeature = null;
        
        public AlternateMapping(UninstallableFeature oldFeature, UninstallableFeature altFeature)
        {
            _oldFeature = oldFeature;
            _alternateFeature = altFeature;
        }

        public UninstallableFeature getOldFeature()
        {
            return _oldFeature;
        }
    
        public UninstallableFeature getAlternateFeature()
        {
            return _alternateFeature;
        }
    
        public boolean equals(Object o)
        {
            if (o instanceof AlternateMapping)
            {
                AlternateMapping am = (AlternateMapping)o;
                return _oldFeature.getFeatureId().equals(am._oldFeature.getFeatureId())
                    && _alternateFeature.getFeatureId().equals(am._alternateFeature.getFeatureId());
            }
            else
            {
                return false;
            }
        }
    
        public int hashCode()
        {
            // Addition is symmetric, so A→B and B→A hash alike although they are not equal; this
            // causes only collisions, not wrong results.
            return _alternateFeature.getFeatureId().hashCode() 
                + _oldFeature.getFeatureId().hashCode();
        }
    
        public AlternateMapping getReverseMapping()
        {
            // Builds a new mapping with the two ends swapped and leaves this one unchanged.
            return new AlternateMapping(_alternateFeature, _oldFeature);
        }
    }
}
