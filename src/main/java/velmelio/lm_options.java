package velmelio;

class lm_options {
    short              disable_env;
    String             config_file;     // Config file
    short              crypt_case_sensitive;
    short              got_config_file; // Set true as soon as we get our
                                        // first non null config file
    int                check_interval;  // # seconds before server cleanup
    int                retry_interval;  // # seconds between server retries
    int                retry_count;     // # retries before server marked down
    int                conn_timeout;    // # seconds to wait for a server
    String             display_override;
    short              no_traffic_encrypt;
    int                commtype;
    int                transport_reset;
    /**
     * Each flag is a distinct bit, so several can be combined in flags and tested separately with
     * a mask.
     */
    static final int LM_OPTFLAG_GENERIC_SERVER   = 1;
    static final int LM_OPTFLAG_PORT_HOST_PLUS   = 2;
    static final int LM_OPTFLAG_DIAGS_ENABLED    = 4;
    /**
     * Bitwise OR of the LM_OPTFLAG_ values above; zero means no flag is set.
     */
    int                flags;

    public lm_options() {}
}
