/*
 * Article holds an article record (id, title, summary, url and content bytes) that can be sent
 * through a Parcel or by Java serialization. writeToParcel and ArticleCreator.readArticle must
 * keep the same field order. Two articles are equal when they share both class and id.
 */
package mobi.dalvalio.mp.android.service.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class Article implements Parcelable, Serializable {
    public static final Parcelable.Creator CREATOR = new ArticleCreator();
    private String title;
    private String summary;
    private byte[] content;
    private long id;
    String url;
    /**
     * setContent keeps this in step with content, and writeToParcel uses it to decide whether the
     * byte array is written.
     */
    private long contentLength;

    public Article() {
    }

    public Article(long id, String title) {
        this.id = id;
        this.title = title;
    }

    public Article(long id, String title, String summary) {
        this.id = id;
        this.title = title;
        this.summary = summary;
    }

    public long getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        // Fields go in the order id, summary, title, url, length, then content; readArticle reads
        // in exactly this order, so changing one side breaks the other.
        parcel.writeLong(id);
        parcel.writeString(summary);
        parcel.writeString(title);
        parcel.writeString(url);
        parcel.writeLong(contentLength);
        // Null or empty content gives length 0 and no array, so the receiver leaves content null;
        // an empty array comes back as null.
        if (contentLength > 0)
            parcel.writeByteArray(content);
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public String getSummary() {
        return summary;
    }

    public byte[] getContent() {
        return content;
    }

    @Override
    public boolean equals(Object o) {
        if (o != null && this.getClass() == o.getClass()) {
            Article a = (Article) o;
            return this.id == a.id;
        } else
            return false;
    }

    @Override
    public int hashCode() {
        // Follows equals: the id alone.
        return (int) (id ^ (id >>> 32));
    }

    public void setContent(byte[] content) {
        this.contentLength = content != null ? content.length : 0;
        this.content = content;
    }

    public long getContentLength() {
        return contentLength;
    }

    public String getUrl() {
        return url;
    }
}
