// Stand-in for the Backendless SDK's BackendlessUser: a user record of the in-memory backend as a
// map of properties (email, password until registered, and whatever the app adds).
package com.backendless;

import java.util.HashMap;
import java.util.Map;

public class BackendlessUser {

    private final Map<String, Object> properties = new HashMap<>();

    public void putProperties(Map properties) {
        this.properties.putAll(properties);
    }

    public Map<String, Object> getProperties() {
        return properties;
    }

    public Object getProperty(String key) {
        return properties.get(key);
    }

    public void setProperty(String key, Object value) {
        properties.put(key, value);
    }

    public String getObjectId() {
        return (String) properties.get("objectId");
    }

    public String getEmail() {
        return (String) properties.get("email");
    }

    public void setEmail(String email) {
        properties.put("email", email);
    }

    public String getPassword() {
        return (String) properties.get("password");
    }

    public void setPassword(String password) {
        properties.put("password", password);
    }
}
