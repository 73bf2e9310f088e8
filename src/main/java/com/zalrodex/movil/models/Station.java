/*
 * Holds one station's data as strings: id, name, streaming URL, two Twitter values, slogan, state
 * and image URL. Fields are private and reached only through the accessors, and nothing here
 * validates or parses any value.
 */
package com.zalrodex.movil.models;

public class Station {

    private String _id;
    private String _name;
    private String _urlStreaming;
    private String _userTwitter;
    private String _userAccountTwitter;
    private String _slogan;
    /**
     * _state is free text, and nothing in this class restricts which values it can hold.
     */
    private String _state;
    private String _imageUrl;

    /**
     * Leaves every field null, so callers must fill the fields through the setters before use.
     */
    public Station() {

    }

    /**
     * Argument order matters: userTwitter and userAccountTwitter are both Strings, so swapping
     * them still compiles but stores each value in the other field.
     */
    public Station(String id, String name, String urlStreaming, String userTwitter, String userAccountTwitter,
                   String slogan, String state, String imageUrl) {
        this._id = id;
        this._name = name;
        this._urlStreaming = urlStreaming;
        this._userTwitter = userTwitter;
        this._userAccountTwitter = userAccountTwitter;
        this._slogan = slogan;
        this._state = state;
        this._imageUrl = imageUrl;
    }

    public String get_name() {
        return _name;
    }

    public void set_name(String _name) {
        this._name = _name;
    }

    public String get_urlStreaming() {
        return _urlStreaming;
    }

    public void set_urlStreaming(String _urlStreaming) {
        this._urlStreaming = _urlStreaming;
    }

    public String get_userTwitter() {
        return _userTwitter;
    }

    public void set_userTwitter(String _userTwitter) {
        this._userTwitter = _userTwitter;
    }

    public String get_slogan() {
        return _slogan;
    }

    public void set_slogan(String _slogan) {
        this._slogan = _slogan;
    }

    public String get_state() {
        return _state;
    }

    public void set_state(String _state) {
        this._state = _state;
    }

    public String get_imageUrl() {
        return _imageUrl;
    }

    public void set_imageUrl(String _imageUrl) {
        this._imageUrl = _imageUrl;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String get_userAccountTwitter() {
        return _userAccountTwitter;
    }

    public void set_userAccountTwitter(String _userAccountTwitter) {
        this._userAccountTwitter = _userAccountTwitter;
    }
}
