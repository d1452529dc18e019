/*
 * Carries one account's server host, email and password, plus a JWT token that starts empty and is
 * filled in by UploadDataService after login. The class holds only getters and setters and does no
 * validation.
 */
package com.bravoria.actadigital.models;

public class UserModel {
    private String _email;
    private String _password;
    private String _url;
    /**
     * An empty string means there is no token yet; UploadDataService logs in whenever the value is
     * null or empty.
     */
    private String _jwtToken = "";


    public UserModel(String url, String email, String password) {
        this._email = email;
        this._password = password;
        this._url = url;
    }


    public String getEmail() {
        return _email;
    }

    public void setEmail(String _email) {
        this._email = _email;
    }

    public String getPassword() {
        return _password;
    }

    public void setPassword(String _password) {
        this._password = _password;
    }

    public String getUrl() {
        return _url;
    }

    public void setUrl(String _url) {
        this._url = _url;
    }

    public String getJwtToken() {
        return _jwtToken;
    }

    public void setJwtToken(String _jwtToken) {
        this._jwtToken = _jwtToken;
    }
}
