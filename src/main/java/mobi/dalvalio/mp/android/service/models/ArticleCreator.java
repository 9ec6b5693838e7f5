/*
 * Rebuilds Article objects from a Parcel for Article.CREATOR, reading fields in the order
 * writeToParcel writes them, and creates Article arrays for typed-array reads.
 */
package mobi.dalvalio.mp.android.service.models;

import android.os.Parcel;
import android.os.Parcelable;

final class ArticleCreator implements Parcelable.Creator {
        public Article readArticle(Parcel parcel) {
            long id = parcel.readLong();
            String summary = parcel.readString();
            String title = parcel.readString();
            String url = parcel.readString();
            Article article = new Article(id, title, summary);
            long length = parcel.readLong();
            if(length>0) {
                byte[] content = parcel.createByteArray();
                // A missing array, or one whose size differs from the sent length, throws, so a
                // mismatched or misordered parcel fails instead of producing a partial article.
                if (content == null || content.length != length)
                    throw new RuntimeException("bad array lengths");
                article.setContent(content);
            }
            // url is package-private and has no setter or constructor argument, so it is assigned
            // here after construction.
            article.url = url;
            return article;
        }

        public Article[] newArticleArray(int size) {
            return new Article[size];
        }

        @Override
        public Object createFromParcel(Parcel parcel) {
            return readArticle(parcel);
        }

        @Override
        public Object[] newArray(int size) {
            return newArticleArray(size);
        }
    }
