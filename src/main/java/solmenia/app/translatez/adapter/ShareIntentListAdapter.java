/*
 * Lists apps that can receive a share, one row per ResolveInfo, showing each app's icon and label.
 * The array passed in is used as given. Positions index straight into it, and each item id is the
 * position itself.
 */
package solmenia.app.translatez.adapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.ResolveInfo;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import solmenia.app.translatez.R;

public class ShareIntentListAdapter extends BaseAdapter {

    Context context;
    ResolveInfo[] resolveInfos;

    public ShareIntentListAdapter(Context context, ResolveInfo[] resolveInfos) {
        this.context = context;
        this.resolveInfos = resolveInfos;
    }

    /**
     * Lets a caller map a tapped row back to its ResolveInfo without casting getItem's Object
     * result.
     */
    public ResolveInfo getResolveInfo(int position) {
        return resolveInfos[position];
    }

    @Override
    public int getCount() {
        return resolveInfos.length;
    }

    @Override
    public Object getItem(int position) {
        return getResolveInfo(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.share_intent_list_item, null);
        }
        ImageView iconImageView = (ImageView) convertView.findViewById(R.id.share_intent_image);
        TextView labelTextView = (TextView) convertView.findViewById(R.id.share_intent_label);

        // Icon and label come from the owning application, not the specific activity, so two
        // activities of one app show identical rows.
        ApplicationInfo appInfo = getResolveInfo(position).activityInfo.applicationInfo;
        iconImageView.setImageDrawable(appInfo.loadIcon(context.getPackageManager()));
        labelTextView.setText(appInfo.loadLabel(context.getPackageManager()));

        return convertView;
    }
}
