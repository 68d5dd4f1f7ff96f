/*
 * BaseAdapter for a horizontal list. Each row is a container holding one child per comma-separated
 * layout path, built by ParseTool the first time a row view is created and reused afterwards
 * through the ViewHolder stored in its tag. getView then shows only the child chosen by the row's
 * itemPath, binds script clicks in it, and writes each data entry into the view whose id comes
 * from the key's hash. setDataList replaces the rows and refreshes the list.
 */
package com.obtavio.configure.custom.listview;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtavio.basic.utils.BitmapUtils;
import com.obtavio.basic.utils.PrefUtils;
import com.obtavio.configure.ParseTool;
import com.obtavio.configure.R;
import com.obtavio.configure.RunScript;
import com.obtavio.configure.tools.DefDataUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

//添加对ListView简单的优化了，采用ViewHolder来缓存View布局，类似于RecyclerView的复用。
public class HorizontalListViewAdapter extends BaseAdapter {
    private String mXmlPath;
    private FragmentActivity mContext;
    private ArrayList<JsonObject> mDataList = new ArrayList<JsonObject>();
    public RunScript mRunScript;
    private Fragment mFragment;

    public HorizontalListViewAdapter(Fragment context, String xmlPath, RunScript run) {
        mXmlPath = xmlPath;
        mContext = context.getActivity();
        mFragment = context;
        mRunScript = run;
        // Clears the PrefUtils cache entry for the path; getView reads layouts from ParseTool
        // directly and does not consult this cache.
        PrefUtils.getInstance(mContext).put(mXmlPath, "");
    }

    @Override
    public int getCount() {
        return mDataList.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, not the row; getItemData gives the JsonObject.
        return position;
    }

    public JsonObject getItemData(int position) {
        // Throws IndexOutOfBoundsException for a position outside the current list.
        return mDataList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder mViewHolder;
        if (convertView == null) {
            mViewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.configure_listview_item, null);
            mViewHolder.mParent = (RelativeLayout) convertView.findViewById(R.id.parent);
            // A path with no comma is used whole as the single entry.
            String[] xmlPaths = new String[]{mXmlPath};
            if (mXmlPath.contains(",")) {
                xmlPaths = mXmlPath.split(",");
            }
            for (String xmlPath : xmlPaths) {
                ViewGroup mParent = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.configure_listview_item, null);
                String jsonStr = ParseTool.getJsonFromPath(mContext, xmlPath);
                // This overload parses into the freshly inflated container, which becomes the next
                // child of the row, in path order.
                ParseTool.getViewFromJson(mFragment, jsonStr, mParent, mRunScript);
                mViewHolder.mParent.addView(mParent);
            }
            convertView.setTag(mViewHolder);
        } else {
            // Reused rows keep their built children; only visibility, listeners and values change
            // below.
            mViewHolder = (ViewHolder) convertView.getTag();
        }
        JsonObject jsonObject = mDataList.get(position);
        if (jsonObject != null) {
            // Defaults to the first layout. Example: a JSON number 2 arrives as 2.0, becomes
            // "2.0", and then 2; a string "1.7" truncates to 1.
            int itemPath = 0;
            Gson gson = new Gson();
            Map itemData = gson.fromJson(jsonObject, Map.class);
            if (itemData.containsKey("itemPath")) {
                // A string or a JSON number (a Double to Gson); a non-number throws
                // NumberFormatException.
                itemPath = (int) Double.parseDouble(String.valueOf(itemData.get("itemPath")));
            }
            // Shows the selected child and sets the rest to GONE, so index 0 with two paths hides
            // child 1.
            for (int i = 0; i < mViewHolder.mParent.getChildCount(); i++) {
                if (i == itemPath) {
                    mViewHolder.mParent.getChildAt(i).setVisibility(View.VISIBLE);
                } else {
                    mViewHolder.mParent.getChildAt(i).setVisibility(View.GONE);
                }
            }
            ViewGroup view = (ViewGroup) mViewHolder.mParent.getChildAt(itemPath);
            // The listeners capture this row's JSON, so rebinding on reuse keeps clicks tied to
            // the current position.
            getAllChildViews(mContext, view, jsonObject);

            if (itemData != null) {
                for (Map.Entry entry : (Set<Map.Entry>) itemData.entrySet()) {
                    String keyStr = (String) entry.getKey();
                    // Resolves the id named by the key's decimal hash in the app package; a key
                    // with no matching view leaves v null and is skipped.
                    int id = mContext.getResources().getIdentifier(String.valueOf(DefDataUtil.toHash(keyStr)), "id", mContext.getApplicationContext().getPackageName());
                    View v = view.findViewById(id);
                    if (v instanceof TextView) {
                        ((TextView) v).setText(String.valueOf(entry.getValue()));
                    }
                    if (v instanceof ImageView) {
                        BitmapUtils.setImageResource(mContext, (ImageView) v, String.valueOf(entry.getValue()));
                    }

                }
            }
        }
        return convertView;
    }
    /**
     * Recursive walk that gives each TextView tagged with a basic_click_name function a listener
     * running that script with the row JSON; context is only passed down.
     */
    private void getAllChildViews(final Context context, ViewGroup view, final JsonObject jsonObject) {
        for (int i = 0; i < view.getChildCount(); i++) {
            View childView = view.getChildAt(i);
            if (childView instanceof TextView) {
                String funName = (String) childView.getTag(R.id.basic_click_name);
                if (!TextUtils.isEmpty(funName)) {
                    final String finalFunName = funName;
                    ((TextView) childView).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            mRunScript.loadFun(finalFunName, jsonObject.toString());
                        }
                    });
                }
            }
            if (childView instanceof ViewGroup) {
                getAllChildViews(context, (ViewGroup) childView, jsonObject);
            }
        }
    }
    /**
     * The list is stored by reference and not copied; notifyDataSetChanged makes the ListView call
     * getView again for the new data.
     */
    public void setDataList(ArrayList<JsonObject> list) {
        mDataList = list;
        notifyDataSetChanged();
    }

    //定义一个ViewHolder类用来缓存listView每个子View的布局。
    private static class ViewHolder{
        /**
         * Container whose children are the per-path layouts, one per comma-separated entry.
         */
        private RelativeLayout mParent;
    }
}
