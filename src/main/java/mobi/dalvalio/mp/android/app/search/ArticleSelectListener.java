package mobi.dalvalio.mp.android.app.search;

import mobi.dalvalio.mp.android.service.models.Article;

/**
 * Listens to article selections in a search result list
 *
 */
public interface ArticleSelectListener {
	
	/**
	 * Called when an article is selected on the search result. 
	 * @param article The selected article 
	 */
	public abstract void onArticleSelected(Article article);

}
