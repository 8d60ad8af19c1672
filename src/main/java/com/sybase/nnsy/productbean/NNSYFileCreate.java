package com.sybase.nnsy.productbean;

import com.installshield.product.ProductAction;
import com.installshield.product.ProductActionSupport;
import com.installshield.product.ProductBuilderSupport;
import com.installshield.product.ProductException;
import com.installshield.wizard.service.file.FileService;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.io.StringReader;

public class NNSYFileCreate extends ProductAction {
	private String _destinationFile = "";
	private String _sourceFile = "";
	private FileService _fileService;

	private void readSourceFile(String resource, StringBuffer source, int format) throws IOException {
		String line = new String();
		// The resource is decoded with the platform default charset.
		BufferedReader src_in = new BufferedReader(new InputStreamReader(getResource(resource).openStream()));
		while ((line = src_in.readLine()) != null) {
			if (line.length() != 0) {
				// Format 1 puts each non-empty line between newlines, so that uninstall finds a
				// destination line among them as a whole line; other formats keep one line per entry.
				if (format == 1) {
					source.append("\n" + line + "\n");
				} else {
					source.append(line + "\n");
				}
			}
		}
		src_in.close();
	}

	private void writedestFile(StringBuffer content, String destFile) throws IOException {
		String wline = new String();
		BufferedReader src_write_reader = new BufferedReader(new StringReader(content.toString()));
		PrintWriter to_write_dest = new PrintWriter(new BufferedWriter(new FileWriter(destFile)));
		while ((wline = src_write_reader.readLine()) != null) {
			to_write_dest.println(wline);
		}
		to_write_dest.close();
		src_write_reader.close();
	}

	//install
	public void install(ProductActionSupport s) {
		_destinationFile = resolveString(_destinationFile);
		String resource = getBeanId() + "_read_source";

		try {
			File destFile = new File(_destinationFile);
			// A missing destination is written as a raw byte copy, so blank lines in the resource
			// are kept.
			if (!destFile.exists()) {
				//Destination file does not exist
				//Create the file with all the content of the source resource
				InputStream in = getResource(resource).openStream();
				FileOutputStream out = new FileOutputStream(_destinationFile);
				byte[] buf = new byte[1024];
				int len;
				while ((len = in.read(buf)) >= 0)
					out.write(buf, 0, len);
				in.close();
				out.close();
				return;
			}
			//Destination file exists
			String line = new String();
			StringBuffer new_content = new StringBuffer();
			//append the source resource content to the StringBuffer
			try {
				readSourceFile(resource, new_content, 0);
				//append _destinationFile lines not already present to the StringBuffer
				BufferedReader reader = new BufferedReader(new FileReader(destFile));
				while ((line = reader.readLine()) != null) {
					// A destination line is dropped if it equals a line already in the
					// accumulated content; blank lines are dropped.
					if (("\n" + new_content.toString()).indexOf("\n" + line + "\n") == -1 && line.length() != 0) {
						new_content.append(line + "\n");
					}
				}
				reader.close();

			} catch (IOException e) {
				e.printStackTrace();
				return;
			}
			//write out
			try {
				// The gathered content is written over the destination.
				writedestFile(new_content, _destinationFile);
			} catch (EOFException e) {
				e.printStackTrace();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	public void replace(ProductAction action, ProductActionSupport support) throws ProductException {
		install(support);
	}

	public void uninstall(ProductActionSupport s) {
		_destinationFile = resolveString(_destinationFile);
		String resource = getBeanId() + "_read_source";
		String line = new String();
		StringBuffer source_uncomment = new StringBuffer();
		StringBuffer new_content = new StringBuffer();
		try {
			// The filtered content goes to a temporary file that is then moved over the
			// destination.
			File toWriteFile = new File(_destinationFile + ".tmp");
			readSourceFile(resource, source_uncomment, 1);
			BufferedReader reader = new BufferedReader(new FileReader(_destinationFile));
			while ((line = reader.readLine()) != null) {
				// A line is removed if it is one of the source's lines.
				if (source_uncomment.indexOf("\n" + line + "\n") == -1 && line.length() != 0) {
					new_content.append(line + "\n");
				}
			}
			reader.close();
			//write out
			try {
				writedestFile(new_content, _destinationFile + ".tmp");

			} catch (EOFException e) {
				e.printStackTrace();
			}

		} catch (IOException e) {
			e.printStackTrace();
		}
		try {
			_fileService = (FileService) getService("fileService");
			// The move runs even when writing the temporary file failed.
			_fileService.moveFile(_destinationFile + ".tmp", _destinationFile, true);
			// A destination left empty after removal is deleted.
			if (_fileService.getFileSize(_destinationFile) == 0)
				_fileService.deleteFile(_destinationFile);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public void build(ProductBuilderSupport support) {
		support.putRequiredService("fileService");
		_sourceFile = resolveString(_sourceFile);
		File _sourFile = new File(_sourceFile);
		try {
			String rs_source = getBeanId() + "_read_source";
			// The source file is stored under the bean id plus "_read_source", the same name
			// install and uninstall read from.
			support.putResource(new FileInputStream(_sourceFile), rs_source);
		} catch (IOException e) {
			e.printStackTrace();
		}
	}
	/** bean properties */
	public String getDestinationFile() {
		return _destinationFile;
	}

	public void setDestinationFile(String s) {
		_destinationFile = s;
	}

	public String getSourceFile() {
		return _sourceFile;
	}

	public void setSourceFile(String s) {
		_sourceFile = s;
	}
}
