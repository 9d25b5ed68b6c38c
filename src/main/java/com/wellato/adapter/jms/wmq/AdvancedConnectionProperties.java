package com.wellato.adapter.jms.wmq;

/**
 * The advanced connection properties, read with Gson from the JSON that the user gives as
 * "Advanced Connection Properties", for example
 * {"username":"app","secret":"…","connectionMode":"CLIENT"}. Any of them may be missing.
 */
public class AdvancedConnectionProperties {

    private String username;

    private String secret;

    private String connectionMode;

    /**
     * @return the user the queue manager authenticates, used only together with the secret
     */
    public String getUsername() {
        return username;
    }

    /**
     * @return the user's password, used only together with the username
     */
    public String getSecret() {
        return secret;
    }

    /**
     * @return "CLIENT" (any case) or blank for client mode; anything else means bindings mode
     */
    public String getConnectionMode() {
        return connectionMode;
    }
}
