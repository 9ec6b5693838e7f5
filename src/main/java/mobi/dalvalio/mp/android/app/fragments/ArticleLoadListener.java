package mobi.dalvalio.mp.android.app.fragments;

import mobi.dalvalio.mp.android.service.models.Article;

/**
 * Listens to various events of an article loading
 * 
 */
public interface ArticleLoadListener {
	
	/**
	 * Called when the article was loaded
	 * @param article The loaded article 
	 */
	public abstract void onArticleLoaded(Article article);

}
