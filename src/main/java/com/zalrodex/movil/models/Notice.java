/*
 * Holds one news item as strings: id, title, resume, content, publish date and two image URLs, one
 * for a list and one for the content view. The empty constructor leaves every field null for
 * setter filling, and the seven-argument one fills all of them in one step.
 */
package com.zalrodex.movil.models;

public class Notice {

    /**
     * Fields have package access, so other classes in this package can read and write them without
     * going through the accessors.
     */
    String _id;
    String _title;
    String _resume;
    String _content;
    String _publishDate;
    String _urlListImage;
    String _urlContentImage;

    public Notice() {
    }

    /**
     * The urlImage argument is stored in _urlListImage. The date stays as plain text and is never
     * parsed or checked.
     */
    public Notice(String id, String title, String resume, String content, String publishDate,
                  String urlImage, String urlContentImage) {
        this._id = id;
        this._title = title;
        this._resume = resume;
        this._content = content;
        this._publishDate = publishDate;
        this._urlListImage = urlImage;
        this._urlContentImage = urlContentImage;

    }

    public String get_title() {
        return _title;
    }

    public void set_title(String _title) {
        this._title = _title;
    }

    public String get_resume() {
        return _resume;
    }

    public void set_resume(String _resume) {
        this._resume = _resume;
    }

    public String get_content() {
        return _content;
    }

    public void set_content(String _content) {
        this._content = _content;
    }

    public String get_publishDate() {
        return _publishDate;
    }

    public void set_publishDate(String _publishDate) {
        this._publishDate = _publishDate;
    }

    public String get_urlListImage() {
        return _urlListImage;
    }

    public void set_urlListImage(String _urlListImage) {
        this._urlListImage = _urlListImage;
    }

    public String get_urlContentImage() {
        return _urlContentImage;
    }

    public void set_urlContentImage(String _urlContentImage) {
        this._urlContentImage = _urlContentImage;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }
}
