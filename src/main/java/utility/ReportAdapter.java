package utility;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

/**
 * List adapter of the tone chooser. Each item is "name<>path": a row shows the name and carries
 * the path as its tag.
 */
public class ReportAdapter extends ArrayAdapter<String> {

	public ReportAdapter(Context context, String[] items) {
		super(context, android.R.layout.simple_list_item_1, items);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView row = (TextView) super.getView(position, convertView, parent);
		String[] parts = getItem(position).split("<>");
		row.setText(parts[0]);
		row.setTag(parts.length > 1 ? parts[1] : null);
		return row;
	}
}
