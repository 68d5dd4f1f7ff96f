/*
 * Adapter for the configured list. Each item is a container with one child view per
 * comma-separated layout path, parsed from JSON by ParseTool. The constructor empties the
 * PrefUtils JSON cache for every path and then prebuilds eight items; the first build of a path
 * fills that cache so later builds reuse it. showData shows only the child chosen by the row's
 * itemPath, binds script clicks inside it, and writes each data entry into the view whose id comes
 * from the hash of its key.
 */
package com.obtavio.configure.custom.listview;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obtavio.basic.tools.recycleview.adapter.BaryAdapter;
import com.obtavio.basic.tools.recycleview.adapter.BaseRecyclerViewHolder;
import com.obtavio.basic.utils.BitmapUtils;
import com.obtavio.basic.utils.PrefUtils;
import com.obtavio.basic.utils.ToastUtils;
import com.obtavio.configure.ParseTool;
import com.obtavio.configure.R;
import com.obtavio.configure.RunScript;
import com.obtavio.configure.tools.DefDataUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

public class ConfigListAdapter extends BaryAdapter<JsonObject>{

    private Fragment mFragment;
    private RunScript mRunScript;
    private String mXmlPath;
    private Context mContext;
    /**
     * Set once in the constructor; a value with no comma gives one entry.
     */
    private String[] xmlPaths = new String[]{};
    private ArrayList<ViewGroup> mViewGroup=new ArrayList<>();

    public ConfigListAdapter(Fragment context, String xmlPath , RunScript run){
        mXmlPath = xmlPath;
        mContext = context.getActivity();
        mFragment = context;
        mRunScript = run;
        xmlPaths = mXmlPath.split(",");
        for (String path : xmlPaths) {
            // The empty string marks the path as unparsed, so the first getItemView reloads it
            // from the path instead of using a stored copy.
            PrefUtils.getInstance(mContext).put(path, "");
        }
        // 预先创建若干条目布局以便复用
        for (int i = 0; i < 8; i++) {
            // These items are handed out one at a time by getItemLayout before it builds new ones.
            mViewGroup.add(getItemView());
        }

    }


    @Override
    public View getItemLayout() {
        ViewGroup mParent;
        // Taken from the front of the pool and removed, so the pool only shrinks; after eight
        // calls every item is built fresh.
        if (mViewGroup.size()>0){
            mParent = mViewGroup.get(0);
            mViewGroup.remove(0);
        }else {
            mParent = getItemView();
        }
        return mParent;
    }

    private ViewGroup getItemView() {
        ViewGroup  mParent = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.configure_listview_item, null);
        for (String xmlPath: xmlPaths) {
            String jsonStr = PrefUtils.getInstance(mContext).getString(xmlPath);
            // Empty means the path has not been parsed since the constructor cleared it; the JSON
            // is loaded once and cached for the next items.
            if (TextUtils.isEmpty(jsonStr)){
                jsonStr = ParseTool.getJsonFromPath(mContext, xmlPath);
                PrefUtils.getInstance(mContext).put(xmlPath, jsonStr);
            }
            // Children are added in path order, so child i is the layout of xmlPaths[i], which is
            // the index itemPath selects.
            View viewFromJson = ParseTool.getViewFromJson(mFragment, jsonStr, mRunScript);
            mParent.addView(viewFromJson);
        }
        return mParent;

    }

    @Override
    public void showData(Activity activity, BaseRecyclerViewHolder holder, int position, JsonObject jsonObject) {
        ViewHolder mViewHolder = (ViewHolder) holder;
        if (jsonObject != null) {
            // Stays 0, the first layout, when itemPath is missing or cannot be read.
            int itemPath = 0;
            Gson gson = new Gson();
            Map  itemData = gson.fromJson(jsonObject, Map.class);
            if (itemData.containsKey("itemPath")) {
                try {
                    // The cast accepts only a JSON string: Gson gives a JSON number as a Double,
                    // the cast throws, the warning shows, and itemPath stays 0.
                    itemPath = Integer.parseInt((String) itemData.get("itemPath"));
                } catch (Exception e) {
                    ToastUtils.showWarning(mFragment.getActivity(), "itemPath必须为数字");
                    e.printStackTrace();
                }
            }
            // Only the chosen child stays visible and the rest are GONE, taking no space. Example:
            // itemPath 1 with three paths shows child 1 and hides 0 and 2.
            for (int i = 0; i < mViewHolder.mParent.getChildCount(); i++) {
                if (i == itemPath) {
                    mViewHolder.mParent.getChildAt(i).setVisibility(View.VISIBLE);
                } else {
                    mViewHolder.mParent.getChildAt(i).setVisibility(View.GONE);
                }
            }
            ViewGroup view = (ViewGroup) mViewHolder.mParent.getChildAt(itemPath);
            // Listeners are rebound on each bind and capture this row's JSON, so a reused item
            // calls scripts with its current row.
            getAllChildViews(view, jsonObject);
            for (Map.Entry entry : (Set<Map.Entry>) itemData.entrySet()) {
                String keyStr = (String) entry.getKey();
                // The id is the resource whose name is the decimal hash of the key. A key with no
                // matching view leaves v null, and both instanceof checks skip it.
                int id = activity.getResources().getIdentifier(String.valueOf(DefDataUtil.toHash(keyStr)), "id", activity.getApplicationContext().getPackageName());
                View v = view.findViewById(id);
                // Values are turned into strings as Gson parsed them, so a JSON number 5 is shown
                // as 5.0.
                if (v instanceof TextView) {
                    ((TextView) v).setText(String.valueOf(entry.getValue()));
                }
                if (v instanceof ImageView) {
                    BitmapUtils.setImageResource(activity, (ImageView) v, String.valueOf(entry.getValue()));
                }
            }
        }
    }

    /**
     * Depth-first walk of the subtree. Each TextView tagged with a function name under
     * basic_click_name gets a listener that runs that script function with the row's JSON; nested
     * ViewGroups are searched as well.
     */
    private void getAllChildViews(ViewGroup view, JsonObject jsonObject) {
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
                getAllChildViews((ViewGroup) childView, jsonObject);
            }
        }
    }
    @Override
    public BaseRecyclerViewHolder createViewHolder(View view) {
        return new ViewHolder(view);
    }

    class ViewHolder extends BaseRecyclerViewHolder {
           RelativeLayout mParent;
            public ViewHolder(View itemView) {
                super(itemView);
                // showData selects and toggles the children of this view by itemPath.
                this.mParent = (RelativeLayout) itemView.findViewById(R.id.parent);
            }
        }
    }
