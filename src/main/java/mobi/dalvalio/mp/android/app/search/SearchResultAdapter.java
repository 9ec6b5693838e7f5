package mobi.dalvalio.mp.android.app.search;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import mobi.dalvalio.mp.android.app.DalvalioApplication;
import mobi.dalvalio.mp.android.app.R;
import mobi.dalvalio.mp.android.service.models.Article;

/**
 * Adapter that is capable of showing article results fetched during a search
 * 
 */
public class SearchResultAdapter extends ArrayAdapter<Article> {

	private final Context context;
	private List items;
	private static int rowLayoutId = R.layout.search_result_row;
	private String query;

	/**
	 * Creates an adapter for the given results, highlighting the words of the query
	 * @param context
	 * @param results
	 * @param query 
	 */
	public SearchResultAdapter(Context context, List results, String query) {
		super(context, rowLayoutId, results);
		this.items = results;
		this.context = context;
		this.query = query;
	}

	@Override
	@SuppressLint("ViewHolder")
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) getContext()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call and convertView is never reused, which is why the
		// lint check is suppressed.
		View rowView = inflater.inflate(rowLayoutId, parent, false);

		TextView tv = (TextView) rowView.findViewById(R.id.articleTitleTextView);
		Article article = (Article) items.get(position);

		// Leading space gives a match at the start of the title a preceding character
		String title = " " + article.getTitle();		
		
		if (query != null) {
			String[] words = query.split("\\s+");
			// Bold every occurrence of each query word
			for (int i = 0; i < words.length; i++) {
				// Group 1 must be a character other than '<', '/' or '>', so tags added for
				// earlier words are not matched again. For example, query "new york" on " New
				// York" gives " <b>New</b> <b>York</b>".
				Matcher m = Pattern.compile("([^<\\/>])(" + Pattern.quote(words[i]) + ")", Pattern.CASE_INSENSITIVE).matcher(title);
				StringBuffer sb = new StringBuffer();
				while (m.find()) {
				   // quoteReplacement keeps '$' or '\' in the title from being read as group
				   // references.
				   m.appendReplacement(sb, Matcher.quoteReplacement(m.group(1)+"<b>"+ m.group(2)+"</b>"));
				}
				m.appendTail(sb);
				title = sb.toString();	
			}			
		}    	
		 
		
		// trim drops the leading space added above before the text is rendered as HTML.
		tv.setText(Html.fromHtml(title.trim()));
		// Assumes the adapter's context is an Activity; any other context makes this cast throw.
		DalvalioApplication application = (DalvalioApplication)((Activity) this.context).getApplication();
		Long maxArticle = application.getRemoteService().getArticleCount();

		Typeface tf = application.getTypeface();
		tv.setTypeface(tf);

		// Articles whose id is above the remote article count are shown greyed out; without the
		// service there is no count.
		if (maxArticle != null && article.getId() > maxArticle) {
			tv.setTextColor(Color.parseColor("#dbddde"));
		}


		return rowView;
	}

}
