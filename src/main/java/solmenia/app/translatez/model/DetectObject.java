/*
 * A Realm-stored record of one processed image: its name, language code, full image and thumbnail
 * bytes, and the list of TextObject boxes found in it, plus creation and change dates. Visible and
 * enabled are stored; flagged and the preview Bitmap carry @Ignore, so Realm never saves them and
 * they live only on this instance. Both constructors give a fresh random UUID and the same flag
 * defaults, and only the full constructor stamps createdAt.
 */
package solmenia.app.translatez.model;

import android.graphics.Bitmap;

import io.realm.RealmList;
import io.realm.RealmObject;
import io.realm.annotations.Ignore;

import java.util.Date;
import java.util.UUID;

public class DetectObject extends RealmObject {

    private String uuid;
    private String name;
    private String languageCode;
    /**
     * Images are kept as byte arrays because a Realm field cannot hold a Bitmap; preview below
     * carries a decoded image in memory only.
     */
    private byte[] image;
    private byte[] thumbnail;
    private RealmList<TextObject> textObjects;

    private Date createdAt;
    private Date modifiedAt;

    /**
     * Boxed Booleans, so these can hold null if set that way; both constructors start visible at
     * true and enabled at false.
     */
    private Boolean visible;
    private Boolean enabled;
    /**
     * Not saved by Realm, so it resets to false on every constructed instance.
     */
    @Ignore
    private Boolean flagged;

    /**
     * Starts null and is filled only through setPreview; it is lost whenever the object is read
     * back from Realm.
     */
    @Ignore
    private Bitmap preview;

    /**
     * Leaves name, language code, both images, the text list and both dates null.
     */
    public DetectObject() {
        this.setUuid(UUID.randomUUID().toString());
        this.setVisible(true);
        this.setEnabled(false);
        this.flagged = false;

        this.preview = null;
    }

    public DetectObject(String name, String languageCode, byte[] image, byte[] thumbnail, RealmList<TextObject> textObjects) {
        this.setUuid(UUID.randomUUID().toString());
        this.setVisible(true);
        this.setEnabled(false);
        this.flagged = false;

        this.preview = null;

        this.setName(name);
        this.setLanguageCode(languageCode);

        this.setImage(image);
        this.setThumbnail(thumbnail);
        this.setTextObjects(textObjects);

        // createdAt is set here only; modifiedAt stays null in both constructors until
        // setModifiedAt is called.
        this.setCreatedAt(new Date());
    }

    public void setLanguageCode(String languageCode) {
        this.languageCode = languageCode;
    }

    public Bitmap getPreview() {
        return preview;
    }

    public byte[] getImage() {
        return image;
    }

    public byte[] getThumbnail() {
        return thumbnail;
    }

    public void setThumbnail(byte[] thumbnail) {
        this.thumbnail = thumbnail;
    }

    public Boolean getVisible() {
        return visible;
    }

    public void setVisible(Boolean visible) {
        this.visible = visible;
    }

    public Date getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(Date createdAt) {
        this.createdAt = createdAt;
    }

    public Date getModifiedAt() {
        return modifiedAt;
    }

    public void setModifiedAt(Date modifiedAt) {
        this.modifiedAt = modifiedAt;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setImage(byte[] image) {
        this.image = image;
    }

    public RealmList<TextObject> getTextObjects() {
        return textObjects;
    }

    public void setTextObjects(RealmList<TextObject> textObjects) {
        this.textObjects = textObjects;
    }

    public String getLanguageCode() {
        return languageCode;
    }

    public Boolean getEnabled() {
        return enabled;
    }

    public void setEnabled(Boolean enabled) {
        this.enabled = enabled;
    }

    public Boolean getFlagged() {
        return flagged;
    }

    public void setFlagged(Boolean flagged) {
        this.flagged = flagged;
    }

    public void setPreview(Bitmap preview) {
        this.preview = preview;
    }

}
