/*
 * Builds Android view trees at runtime from a JSON description of a layout, which XmlToJson makes
 * from an XML file or asset, and routes widget events to named functions on a RunScript. A static
 * getViewFromJson creates one instance per build, holding the host fragment, script, JSON and
 * optional parent. createViewGroup then walks the JSON array recursively. It turns each node into
 * a widget or a child-fragment container, applies shared styling and records relative-layout
 * rules. Only after the whole tree exists does loadRelatAttribute apply those rules. The Gson
 * instance is static and shared, while each build gets its own rule list.
 */
package com.obtavio.configure;

import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.obtavio.basic.BaseConfig;
import com.obtavio.basic.utils.BitmapUtils;
import com.obtavio.basic.utils.LogUtils;
import com.obtavio.configure.custom.MyScrollView;
import com.obtavio.configure.custom.ScrollTabFragment;
import com.obtavio.configure.custom.TabBarFragment;
import com.obtavio.configure.custom.banner.BannerContainer;
import com.obtavio.configure.custom.banner.PageChangeListener;
import com.obtavio.configure.custom.banner.PageItemClickListener;
import com.obtavio.configure.custom.imageview.BaryImageView;
import com.obtavio.configure.custom.listview.HorizontalListView;
import com.obtavio.configure.custom.listview.HorizontalListViewAdapter;
import com.obtavio.configure.custom.listview.ListViewFragment;
import com.obtavio.configure.custom.textview.BaryTextView;
import com.obtavio.configure.model.DBannerView;
import com.obtavio.configure.model.DCheckBox;
import com.obtavio.configure.model.DCollectionView;
import com.obtavio.configure.model.DEditText;
import com.obtavio.configure.model.DImageView;
import com.obtavio.configure.model.DListView;
import com.obtavio.configure.model.DRelativeLayout;
import com.obtavio.configure.model.DScrollTabLayout;
import com.obtavio.configure.model.DScrollView;
import com.obtavio.configure.model.DTab;
import com.obtavio.configure.model.DTabLayout;
import com.obtavio.configure.model.DTextView;
import com.obtavio.configure.model.DView;
import com.obtavio.configure.tools.BasicUtil;
import com.obtavio.configure.xtoj.RelatAttribute;
import com.obtavio.configure.xtoj.XmlToJson;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * The static getViewFromJson methods are the only code here that creates instances, and each
 * instance carries the state of one build.
 */
public class ParseTool {

	/**
	 * Source selectors for getInputStream: INPUT_FILE reads from the file system and INPUT_ASSETS
	 * from the app's assets; any other value yields a null stream.
	 */
	public static final String INPUT_FILE="FILE";
	public static final String INPUT_ASSETS="ASSETS";
	/**
	 * Host fragment: its activity becomes mContext, and its child fragment manager hosts the list,
	 * tab and scroll-tab fragments.
	 */
	private Fragment mFragment;
	private FragmentActivity mContext;
	/**
	 * Root of the built tree. When the caller passes null, the first top-level RelativeLayout
	 * fills it, and it is also the group searched when rules are applied.
	 */
	private ViewGroup mParent;
	private String mJson;
	/**
	 * Holds the last child fragment manager fetched; each fragment-hosting case reassigns it just
	 * before committing.
	 */
	private FragmentManager mFragManager;
	/**
	 * Created lazily on the first build and then shared by every instance.
	 */
	private static Gson mGson;
	/**
	 * Relative-layout rules gathered while widgets are built and applied by loadRelatAttribute
	 * once the tree is complete; each build replaces it with a new list.
	 */
	private ArrayList<RelatAttribute> mAttribute;
	/**
	 * Receives every scripted event: clicks, text changes, scrolls and item selections all call
	 * loadFun with a function name and arguments.
	 */
	private RunScript mRunScript;

	/**
	 * 从文件获取xml并解析成json，参数为资源文件路径包含文件名
	 */
	public static String getJsonFromPath(Context context, String path) {
		// Defaults to reading from the file system.
		return getJsonFromPath(context, path, INPUT_FILE);
    }

	/**
	 * 以流的形式获取xml，并解析成json
	 */
	public static String getJsonFromPath(Context context, String path, String type) {
		// Paths that already contain the base directory are left alone, so "a.xml" and
		// BaseConfig.DIR_PATH + "a.xml" resolve to the same location.
		if(!path.contains(BaseConfig.DIR_PATH)){
			path = BaseConfig.DIR_PATH + path;
		}
		// The stream may be null when opening failed; it is handed to XmlToJson as is.
		XmlToJson xmlToJson = new XmlToJson(context, getInputStream(context, type, path));
		return xmlToJson.getJsonString();
	}

	/**
	 * 获取布局文件输入流
	 * @param type INPUT_FILE|INPUT_ASSETS 输入流来源，文件或者资源文件中获取
	 * @param path 布局文件路径，如果是文件，必须包含文件名，如果是资源文件，必须是相对路径
	 */
	private static InputStream getInputStream(Context context, String type, String path) {
		InputStream is = null;
    	if(type.equals(INPUT_FILE)){
			File data = new File(path);
    		// A missing file shows a toast but still falls through to FileInputStream, whose
    		// FileNotFoundException is caught and printed, so the method then returns null.
    		if(!data.exists()){
				Toast.makeText(context, "布局资源文件不存在", Toast.LENGTH_SHORT).show();
    		}
    		try {
				is = new FileInputStream(data);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
    	}else{
    		// Asset paths are relative to the assets root; an IOException is printed and leaves
    		// the stream null.
    		if(type.equals(INPUT_ASSETS)){
    	    	AssetManager am = context.getAssets();
    	        try {
					is = am.open(path);
				} catch (IOException e) {
					e.printStackTrace();
				}
    		}
    	}
		// The stream is not closed here.
		return is;
	}

	/**
	 * 根据xml结构Json文件加载界面
	 * @param fragment 承载界面的Fragment
     * @param json xml结构Json
	 */
	public static ViewGroup getViewFromJson(Fragment fragment, String json, RunScript script) {
		// With no parent, the first top-level node must be a RelativeLayout: it becomes the
		// returned root, and every later top-level node is added into it rather than beside it.
		ParseTool tool = new ParseTool();
		tool.mRunScript=script;
		tool.mFragment=fragment;
		tool.mParent=null;
		tool.mJson=json;
		getViewFromJson(tool);
		return tool.mParent;
	}

	/**
	 * 根据xml结构Json文件加载界面
	 * @param fragment 承载界面的Fragment
	 */
	public static void getViewFromJson(Fragment fragment, String json, ViewGroup parent, RunScript script) {
		// The given parent is also the group searched when relative rules are applied, so every
		// created view ends up inside it.
		ParseTool tool = new ParseTool();
		tool.mRunScript=script;
		tool.mFragment=fragment;
		tool.mParent=parent;
		tool.mJson=json;
		getViewFromJson(tool);
	}

	private static void getViewFromJson(ParseTool tool){
		if(mGson == null){mGson = new Gson();}
		// The fragment must be attached, since its activity becomes the context for every widget.
		tool.mContext = tool.mFragment.getActivity();
		tool.mAttribute = new ArrayList<>();
		// Rules are applied only after the whole tree exists, because a rule on one view may
		// target a view created later, and findViewById finds only views already added.
		tool.createViewGroup(tool.mJson, tool.mParent);
		tool.loadRelatAttribute(tool.mParent);
	}

	/**
	 * 解析布局JSON利用递归生成界面
	 * @param childJson 当前根节点包含的子节点JSON
	 * @param parent 父节点
	 */
    private void createViewGroup(String childJson, ViewGroup parent) {
		// childJson must be a JSON array of node objects; each node's "name" selects the widget,
		// and a name that matches no case is skipped without error.
		JsonParser parser = new JsonParser();//创建JSON解析器
		JsonArray array = parser.parse(childJson).getAsJsonArray();
		// root is local. Nested calls start with a non-null parent; at top level with a null
		// parent it becomes the first RelativeLayout and stays that for the remaining siblings.
		ViewGroup root = parent;
		for (int i = 0; i < array.size(); i++) {
			JsonObject object = array.get(i).getAsJsonObject();
			String name = object.get("name").isJsonNull() ? "" : object.get("name").getAsString();
			String child;
			switch (name) {
				case "RelativeLayout":
					// Every case follows this pattern: deserialize the node into its model, create
					// the widget, copy the numeric id (used later for lookup and as a rule
					// target), apply shared styling, record relative rules, then attach to root.
					final DRelativeLayout mRelativeLayout = mGson.fromJson(object, DRelativeLayout.class);
					RelativeLayout relativeLayout = new RelativeLayout(mContext);
					relativeLayout.setId(mRelativeLayout.getId());
					setViewDefStyle(relativeLayout, mRelativeLayout);
					setViewAttribute(mAttribute, mRelativeLayout);
					if (root == null) {
						mParent = root = relativeLayout;
					} else {
						root.addView(relativeLayout);
					}
					// A JSON null child becomes "[]". Recursion happens only when the serialized
					// array is longer than two characters, so "[]" is skipped and "[{...}]" is
					// built inside this layout.
					child = object.get("child").isJsonNull() ? "[]" : object.get("child").toString();
					if (child.trim().length() > 2) {
						createViewGroup(child, relativeLayout);
					}
					break;
				case "View":
					DView mView = mGson.fromJson(object, DView.class);
					View view = new View(mContext);
					view.setId(mView.getId());
					setViewDefStyle(view, mView);
					setViewAttribute(mAttribute, mView);
					root.addView(view);
					break;
				case "TextView":
				case "TabButton":
				case "Button":
					final DTextView mTextView = mGson.fromJson(object, DTextView.class);
					// The flag tells BaryTextView whether the node names a click function.
					BaryTextView baryTextView = new BaryTextView(mContext, !TextUtils.isEmpty(mTextView.getOnClick()));
					// The model is kept as the plain tag, while the click name from
					// setViewDefStyle goes under a keyed tag, so neither overwrites the other.
					baryTextView.setTag(mTextView);
					baryTextView.setId(mTextView.getId());
					baryTextView.setRadius(mTextView.getCornerRadius());
					setViewDefStyle(baryTextView, mTextView);
					setViewAttribute(mAttribute, mTextView);
					root.addView(baryTextView);
					// A positive line count fixes the number of lines and ends overflow with an
					// ellipsis; zero or less leaves line settings untouched.
					if (mTextView.getLines() > 0) {
						baryTextView.setLines(mTextView.getLines());
						baryTextView.setEllipsize(TextUtils.TruncateAt.END);
					}
					baryTextView.setText(mTextView.getText());
					baryTextView.setHint(mTextView.getHint());
					// Sizes from the model are taken as raw pixels, not scaled units.
					baryTextView.setTextSize(TypedValue.COMPLEX_UNIT_PX, mTextView.getTextSize());
					baryTextView.setTextColor(Color.parseColor(mTextView.getTextColor()));
					// Vertical centering is always added to the model gravity; for example,
					// Gravity.RIGHT yields text aligned right and centered vertically.
					baryTextView.setGravity(Gravity.CENTER_VERTICAL | mTextView.getGravity());
					// The selected state is applied after the defaults, so its background image
					// and text color are set last.
					if (mTextView.getIsSelected()) {
						BasicUtil.setBackGroundImage(mContext, baryTextView, mTextView.getSelectBackgroundImage(), mTextView.getCornerRadius());
						baryTextView.setTextColor(Color.parseColor(mTextView.getSelectTextColor()));
					}
					break;
				case "EditText":
					final DEditText mEditText = mGson.fromJson(object, DEditText.class);
					EditText editText = new EditText(mContext);
					editText.setId(mEditText.getId());
					setViewDefStyle(editText, mEditText);
					setViewAttribute(mAttribute, mEditText);
					root.addView(editText);
					editText.setText(mEditText.getText());
					editText.setHint(mEditText.getHint());
					editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, mEditText.getTextSize());
					editText.setTextColor(Color.parseColor(mEditText.getTextColor()));
					editText.setGravity(Gravity.CENTER_VERTICAL | mEditText.getGravity());
					editText.setInputType(mEditText.getInputType());
					editText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
						@Override
						public void onFocusChange(View view, boolean hasFocus) {
						}
					});
					// Set after the input type, so this flag rather than the input type decides
					// whether characters are masked.
					if (mEditText.getSecureTextEntry()) {
						editText.setTransformationMethod(PasswordTransformationMethod.getInstance());
					} else {
						editText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
					}
					// The watcher is added only when a function name is given; after each edit it
					// passes the whole current text to that function.
					if (!TextUtils.isEmpty(mEditText.getOnTextChangeListener())) {
						editText.addTextChangedListener(new TextWatcher() {
							@Override
							public void beforeTextChanged(CharSequence s, int start, int count, int after) {

							}

							@Override
							public void onTextChanged(CharSequence s, int start, int before, int count) {

							}

							@Override
							public void afterTextChanged(Editable s) {
								mRunScript.loadFun(mEditText.getOnTextChangeListener(), s.toString());
							}
						});
					}
					break;
				case "ImageView":
					final DImageView mImageView = mGson.fromJson(object, DImageView.class);
					BaryImageView baryimageView = new BaryImageView(mContext);
					baryimageView.setId(mImageView.getId());
					baryimageView.setRadius(mImageView.getCornerRadius());
					setViewDefStyle(baryimageView, mImageView);
					setViewAttribute(mAttribute, mImageView);
					root.addView(baryimageView);
					// An empty image name leaves the view without a source.
					if (!TextUtils.isEmpty(mImageView.getImage())){
						BitmapUtils.setImageResource(mContext, baryimageView, mImageView.getImage());
					}
					baryimageView.setScaleType(mImageView.getScaleType());
					break;
				case "ScrollView":
					final DScrollView mScrollView = mGson.fromJson(object, DScrollView.class);
					MyScrollView scrollView = new MyScrollView(mContext);
					scrollView.setId(mScrollView.getId());
					setViewDefStyle(scrollView, mScrollView);
					setViewAttribute(mAttribute, mScrollView);
					root.addView(scrollView);
					// Scroll events reach the script only when the model enables them, always
					// under the name "OnScrollListener" with the new x and y offsets.
					if (mScrollView.isOnScrollListener()){
						scrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {
							@Override
							public void onScroll(int scrollX, int scrollY) {
								mRunScript.loadFun("OnScrollListener", scrollX, scrollY);
							}
						});
					}
					// Same child handling as RelativeLayout: nested nodes are built inside the
					// scroll view.
					child = object.get("child").isJsonNull() ? "[]" : object.get("child").toString();
					if (child.trim().length() > 2) {
						createViewGroup(child, scrollView);
					}
					break;
				case "ListView":
					final DListView mListView = mGson.fromJson(object, DListView.class);
					// The list itself is not built here: an empty RelativeLayout with the node's
					// id serves as the container that ListViewFragment fills.
					RelativeLayout rl = new RelativeLayout(mContext);
					rl.setId(mListView.getId());
					setViewDefStyle(rl, mListView);
					setViewAttribute(mAttribute, mListView);
					root.addView(rl);
					Bundle args = new Bundle();
					args.putString(ListViewFragment.TAGID, mListView.getStrId());
					// The item path always gets the base directory prepended, without the contains
					// check used in getJsonFromPath; header and footer paths are added only when
					// named.
					args.putString(ListViewFragment.ITEMPATH, BaseConfig.DIR_PATH + mListView.getItemPath());
					if(!TextUtils.isEmpty(mListView.getHeaderPath())) {
						args.putString(ListViewFragment.HEADERPATH, BaseConfig.DIR_PATH + mListView.getHeaderPath());
					}
					if(!TextUtils.isEmpty(mListView.getFooterPath())) {
						args.putString(ListViewFragment.FOOTERPATH, BaseConfig.DIR_PATH + mListView.getFooterPath());
					}
					args.putBoolean(ListViewFragment.ISLOADMORE, mListView.getLoadMore());
					args.putBoolean(ListViewFragment.ISREFRESH, mListView.getRefresh());
					ListViewFragment instance = ListViewFragment.getInstance(args, mRunScript);
					// The fragment is stored as the container's tag so it can be reached from the
					// view.
					rl.setTag(instance);
					mFragManager = mFragment.getChildFragmentManager();
					// replace finds the container by id, so the container is added to root first
					// and its id must be unique in the hierarchy; commitAllowingStateLoss lets the
					// commit proceed even after the host has saved its state.
					mFragManager.beginTransaction().replace(rl.getId(),instance).commitAllowingStateLoss();
					break;
				case "TabLayout":
					final DTabLayout mTabLayout = mGson.fromJson(object, DTabLayout.class);
					// These child nodes are not built as views: they are deserialized into a list
					// of DTab and handed to TabBarFragment under the key "TABS".
					String children = object.get("child").isJsonNull() ? "[]" : object.get("child").toString();
					ArrayList<DTab> tabs = mGson.fromJson(children, new TypeToken<List<DTab>>() {}.getType());
					RelativeLayout tabLay = new RelativeLayout(mContext);
					tabLay.setId(mTabLayout.getId());
					setViewDefStyle(tabLay, mTabLayout);
					setViewAttribute(mAttribute, mTabLayout);
					root.addView(tabLay);
					Bundle tabBarg = new Bundle();
					tabBarg.putSerializable("TABS",tabs);
					TabBarFragment tabBarfragment = TabBarFragment.getInstance(tabBarg);
					mFragManager = mFragment.getChildFragmentManager();
					mFragManager.beginTransaction().replace(tabLay.getId(),tabBarfragment).commitAllowingStateLoss();
					break;
				case "ScrollTabLayout":
					final DScrollTabLayout mScrollTabLayout = mGson.fromJson(object, DScrollTabLayout.class);
					String tabsNode = object.get("child").isJsonNull() ? "[]" : object.get("child").toString();
					// Handled like TabLayout, except the fragment also receives the layout model
					// itself under DSCROLLTABLAYOUT.
					ArrayList<DTab> dTabs = mGson.fromJson(tabsNode, new TypeToken<List<DTab>>() {}.getType());
					RelativeLayout scrollTabLay = new RelativeLayout(mContext);
					scrollTabLay.setId(mScrollTabLayout.getId());
					setViewDefStyle(scrollTabLay, mScrollTabLayout);
					setViewAttribute(mAttribute, mScrollTabLayout);
					root.addView(scrollTabLay);
					Bundle scrollTabBarg = new Bundle();
					scrollTabBarg.putSerializable(ScrollTabFragment.TABS, dTabs);
					scrollTabBarg.putSerializable(ScrollTabFragment.DSCROLLTABLAYOUT, mScrollTabLayout);
					ScrollTabFragment scrollTabBarfragment = ScrollTabFragment.getInstance(scrollTabBarg);
					mFragManager = mFragment.getChildFragmentManager();
					mFragManager.beginTransaction().replace(scrollTabLay.getId(),scrollTabBarfragment).commitAllowingStateLoss();
					break;
				case "BannerView":
					final DBannerView mDBannerView = mGson.fromJson(object, DBannerView.class);
					// Inflated with no parent, so its layout params come only from
					// setViewDefStyle.
					BannerContainer container = (BannerContainer)mContext.getLayoutInflater().inflate(R.layout.configure_view_banner, null, false);
					container.setId(mDBannerView.getId());
					setViewDefStyle(container, mDBannerView);
					setViewAttribute(mAttribute, mDBannerView);
					root.addView(container);
					container.setDBannerView(mDBannerView);
					// Banner item clicks call "OnItemClickListener" with the banner's string id
					// and the clicked image; page changes call "OnBannerScrollListener" with the
					// position and offset.
					container.setPageItemClickListener(new PageItemClickListener() {
						@Override
						public void onItemClick(View view, int position, String image) {
							mRunScript.loadFun("OnItemClickListener", mDBannerView.getStrId(), image);
						}
					});
					container.setPageChangeListener(new PageChangeListener() {
						@Override
						public void onPageChanged(int position, int positionOffset) {
							mRunScript.loadFun("OnBannerScrollListener", position, positionOffset);
						}
					});
					break;
				case "CheckBox":
					final DCheckBox mDCheckBox = mGson.fromJson(object, DCheckBox.class);
					// Height grows by 6 before styling, so both the row and the square image use
					// the larger value: a height of 20 becomes 26, giving a 26 by 26 image.
					mDCheckBox.setHeight(String.valueOf(mDCheckBox.getHeight()+6));
					LinearLayout checkBox = (LinearLayout)mContext.getLayoutInflater().inflate(R.layout.basic_view_checkbox, null, false);
					checkBox.setId(mDCheckBox.getId());
					setViewDefStyle(checkBox, mDCheckBox);
					setViewAttribute(mAttribute, mDCheckBox);
					root.addView(checkBox);
					// The selection state lives in the plain tag as a Boolean; the click listener
					// below reads it and flips it.
					checkBox.setTag(mDCheckBox.isSelect());
					final ImageView image = (ImageView)checkBox.findViewById(R.id.image);
					LinearLayout.LayoutParams imageParams = (LinearLayout.LayoutParams)image.getLayoutParams();
					imageParams.width = mDCheckBox.getHeight();
					imageParams.height = mDCheckBox.getHeight();
					imageParams.rightMargin = mDCheckBox.getTextSpace();
					image.setLayoutParams(imageParams);
					final TextView text = (TextView)checkBox.findViewById(R.id.text);
					text.setText(mDCheckBox.getText());
					text.setTextSize(TypedValue.COMPLEX_UNIT_PX, mDCheckBox.getTextSize());
					if (mDCheckBox.isSelect()){
						BitmapUtils.setImageResource(mContext, image, mDCheckBox.getSelectImage());
						text.setTextColor(Color.parseColor(mDCheckBox.getSelectTextColor()));
					}else {
						BitmapUtils.setImageResource(mContext, image, mDCheckBox.getNormalIamge());
						text.setTextColor(Color.parseColor(mDCheckBox.getNormalTextColor()));
					}
					// This replaces any listener that setViewDefStyle set, so a click toggles the
					// box: a tag of true gives isSelect false, the normal image and color, and a
					// stored tag of false.
					checkBox.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							LinearLayout view = (LinearLayout)v;
							ImageView image = (ImageView)view.findViewById(R.id.image);
							TextView text = (TextView)view.findViewById(R.id.text);
							boolean isSelect = !(boolean)v.getTag();
							if (isSelect){
								BitmapUtils.setImageResource(mContext, image, mDCheckBox.getSelectImage());
								text.setTextColor(Color.parseColor(mDCheckBox.getSelectTextColor()));
							}else {
								BitmapUtils.setImageResource(mContext, image, mDCheckBox.getNormalIamge());
								text.setTextColor(Color.parseColor(mDCheckBox.getNormalTextColor()));
							}
							v.setTag(isSelect);
						}
					});
					break;
				case "CollectionView":
					final DCollectionView mDCollectionView = mGson.fromJson(object, DCollectionView.class);
					HorizontalListView speciesListView = new HorizontalListView(mContext);
					speciesListView.setId(mDCollectionView.getId());
					setViewDefStyle(speciesListView, mDCollectionView);
					setViewAttribute(mAttribute, mDCollectionView);
					root.addView(speciesListView);
					// The item path is passed as given, without the base directory.
					final HorizontalListViewAdapter adapter = new HorizontalListViewAdapter(mFragment, mDCollectionView.getItemPath(), mRunScript);
					speciesListView.setTag(adapter);
					// Item clicks call "OnItemClickListener" with the collection's string id and
					// the adapter's data for the clicked position.
					speciesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
							mRunScript.loadFun("OnItemClickListener", mDCollectionView.getStrId(), adapter.getItemData(position));
						}
					});
					speciesListView.setAdapter(adapter);
					break;
			}
		}
    }

	/**
	 * 收集控件的相对布局规则
	 * @param list 相对布局规则列表
	 * @param view 控件对象
     */
	private static void setViewAttribute(ArrayList<RelatAttribute> list, DView view) {
        // Relations with a target id of zero or more are recorded as (view id, rule name, target
        // id), so negative values mean none. The parent and center flags below record target 0,
        // which loadRelatAttribute does not use for them.
        if(view.getAbove() >= 0){
			list.add(new RelatAttribute(view.getId(), "relativelayout_above", view.getAbove()));
        }
        if(view.getBelow() >= 0){
			list.add(new RelatAttribute(view.getId(),"relativelayout_below",view.getBelow()));
        }
        if(view.getToLeftOf() >= 0){
			list.add(new RelatAttribute(view.getId(),"relativelayout_left_of",view.getToLeftOf()));
        }
        if(view.getToRightOf() >= 0){
			list.add(new RelatAttribute(view.getId(),"relativelayout_right_of",view.getToRightOf()));
        }
        if(view.getAlignBottom() >= 0){
			list.add(new RelatAttribute(view.getId(),"relativelayout_align_bottom",view.getAlignBottom()));
        }
        if(view.getAlignLeft() >= 0){
			list.add(new RelatAttribute(view.getId(),"relativelayout_align_left",view.getAlignLeft()));
        }
        if(view.getAlignRight() >= 0){
			list.add(new RelatAttribute(view.getId(),"relativelayout_align_right",view.getAlignRight()));
        }
        if(view.getAlignTop() >= 0){
            list.add(new RelatAttribute(view.getId(),"relativelayout_align_top",view.getAlignTop()));
        }
        if(view.isAlignParentBottom()){
			list.add(new RelatAttribute(view.getId(),"relativelayout_align_parent_bottom",0));
        }
        if(view.isAlignParentLeft()){
			list.add(new RelatAttribute(view.getId(),"relativelayout_align_parent_left",0));
        }
        if(view.isAlignParentRight()){
			list.add(new RelatAttribute(view.getId(),"relativelayout_align_parent_right",0));
        }
        if(view.isAlignParentTop()){
			list.add(new RelatAttribute(view.getId(),"relativelayout_align_parent_top",0));
        }
        if(view.isCenterInParent()){
			list.add(new RelatAttribute(view.getId(),"relativelayout_center_in_parent",0));
        }
        if(view.isCenterHorizontal()){
			list.add(new RelatAttribute(view.getId(),"relativelayout_center_horizontal",0));
        }
        if(view.isCenterVertical()){
			list.add(new RelatAttribute(view.getId(),"relativelayout_center_vertical",0));
        }
		//居父控件左，没有居左控件，有左Margin
		if(view.getToRightOf() <= 0 && view.getAlignLeft() <= 0 && view.getMarginLeft() > 0){
			list.add(new RelatAttribute(view.getId(), "relativelayout_align_parent_left", 0));
		}
		//居父控件右，没有居右控件，有右Margin
		if(view.getToLeftOf() <= 0 && view.getAlignRight() <= 0 && view.getMarginRight() > 0){
			list.add(new RelatAttribute(view.getId(), "relativelayout_align_parent_right", 0));
		}
	}

	/**
	 * Applies each recorded rule, in the order collected, to the matching view inside the given
	 * group, and skips any view that is not found. The cast relies on setLayoutParams having
	 * installed RelativeLayout.LayoutParams on every built view.
	 */
	private void loadRelatAttribute(ViewGroup view) {
		for(int i=0; i< mAttribute.size(); i++){
			RelatAttribute att = mAttribute.get(i);
			// The numeric id is turned into a string and resolved through getIdByName before the
			// lookup.
			View v = view.findViewById(getIdByName(mContext, String.valueOf(att.currentId)));
			if(v != null){
				RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) v.getLayoutParams();
				switch (att.attribute) {
					case "relativelayout_below":
						// Target rules pass the other view's id as the subject; the parent and
						// center rules use the one-argument addRule, which sets them to true.
						params.addRule(RelativeLayout.BELOW, att.targetId);
						break;
					case "relativelayout_above":
						params.addRule(RelativeLayout.ABOVE, att.targetId);
						break;
					case "relativelayout_left_of":
						params.addRule(RelativeLayout.LEFT_OF, att.targetId);
						break;
					case "relativelayout_right_of":
						params.addRule(RelativeLayout.RIGHT_OF, att.targetId);
						break;
					case "relativelayout_align_parent_right":
						params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
						break;
					case "relativelayout_align_parent_left":
						params.addRule(RelativeLayout.ALIGN_PARENT_LEFT);
						break;
					case "relativelayout_align_parent_bottom":
						params.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
						break;
					case "relativelayout_align_parent_top":
						params.addRule(RelativeLayout.ALIGN_PARENT_TOP);
						break;
					case "relativelayout_center_horizontal":
						params.addRule(RelativeLayout.CENTER_HORIZONTAL);
						break;
					case "relativelayout_center_vertical":
						params.addRule(RelativeLayout.CENTER_VERTICAL);
						break;
					case "relativelayout_center_in_parent":
						params.addRule(RelativeLayout.CENTER_IN_PARENT);
						break;
					case "relativelayout_align_bottom":
						params.addRule(RelativeLayout.ALIGN_BOTTOM, att.targetId);
						break;
					case "relativelayout_align_left":
						params.addRule(RelativeLayout.ALIGN_LEFT, att.targetId);
						break;
					case "relativelayout_align_right":
						params.addRule(RelativeLayout.ALIGN_RIGHT, att.targetId);
						break;
					case "relativelayout_align_top":
						params.addRule(RelativeLayout.ALIGN_TOP, att.targetId);
						break;
				}
				// Reassigning the params makes the view pick up the new rule; a rule name that
				// matches no case just reassigns unchanged params.
				v.setLayoutParams(params);
			}
		}
	}

	/**
	 * 根据控件的ID的字符串形式，获取控件ID的整型
	 */
	public static int getIdByName(Context context, String name) {
		// getIdentifier returns 0 when the app package has no id resource of that name.
		return context.getResources().getIdentifier(name, "id", context.getApplicationContext().getPackageName());
	}

	/**
	 * 设置控件的默认属性
	 * @param view 操作对象
	 * @param Obj DView或其派生类
     */
	public void setViewDefStyle(View view, DView Obj) {
		// A null model leaves the view untouched.
		if(Obj == null){
			return;
		}
		setLayoutParams(view, Obj);
		// The background color is applied before the background image, so when both are set the
		// image call runs last.
		setBackGroundColor(view, Obj.getBackgroundColor() ,Obj.getCornerRadius());
		BasicUtil.setBackGroundImage(mContext, view, Obj.getBackgroundImage(), Obj.getCornerRadius());
        setOnClickEvent(view, Obj.getOnClick());
        view.setAlpha(Obj.getAlpha());
        // Hidden views become INVISIBLE, which keeps their space in the layout, so rules that
        // target them still have a position to align to.
        view.setVisibility(Obj.getHide() ? View.INVISIBLE : View.VISIBLE);
	}

	public void setLayoutParams(View view, DView Obj) {
		if(Obj == null){
			return;
		}
		// Always installs RelativeLayout.LayoutParams built from the model's width, height and
		// margins, the type that loadRelatAttribute casts to.
		int left = Obj.getMarginLeft();
		int right = Obj.getMarginRight();
		int top = Obj.getMarginTop();
		int bottom = Obj.getMarginBottom();
		int height = Obj.getHeight();
		// A view pinned on both vertical sides fills the parent height: below a view and aligned
		// to the parent bottom, above a view and aligned to the parent top, or aligned to both
		// parent edges.
		if((Obj.getBelow() > 0 && Obj.isAlignParentBottom())
				|| (Obj.getAbove() > 0 && Obj.isAlignParentTop())
				|| (Obj.isAlignParentBottom() && Obj.isAlignParentTop())){
			height = ViewGroup.LayoutParams.MATCH_PARENT;
		}else if("wrap".equals(Obj.getHeight())){
			height = ViewGroup.LayoutParams.WRAP_CONTENT;
		}
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(Obj.getWidth(), height);
		params.setMargins(left,top,right,bottom);
		view.setLayoutParams(params);
	}

	private void setBackGroundColor(View view, String hexColor, float corner) {
		// An empty color keeps the view's current background.
		if (TextUtils.isEmpty(hexColor)){
			return;
		}
		view.setBackgroundColor(Color.parseColor(hexColor));
		// A corner of zero or less keeps the flat color; otherwise a rounded rectangle of the same
		// color replaces it, so "#FF0000" with corner 8 gives red with 8-pixel corners.
		if (corner<=0){return;}
		GradientDrawable shape = new GradientDrawable();
		shape.setShape(GradientDrawable.RECTANGLE);
		shape.setGradientType(GradientDrawable.LINEAR_GRADIENT);
		shape.setCornerRadius(corner);
		shape.setColor(Color.parseColor(hexColor));
		view.setBackground(shape);
	}

	/**
	 * 设置点击事件
	 * @param view 操作对象
	 * @param clickName 点击时调用的脚本函数名
     */
	private void setOnClickEvent(View view, String clickName) {
		 // No name means no listener is set, leaving the view's existing click behaviour as it
		 // was.
		 if (TextUtils.isEmpty(clickName)){
			return;
		}
		final String mName = clickName.trim();
		// Stored under a keyed tag, so the plain tags set elsewhere (models, adapters, fragments,
		// check states) are kept.
		view.setTag(R.id.basic_click_name, mName);
		view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A name of only spaces passes isEmpty but trims to empty, so its listener only
				// logs.
				if(mName.length() <= 0){
					LogUtils.d("点击事件设置异常！");
					return;
				}
				LogUtils.d(mName);
				mRunScript.loadFun(mName);
			}
		});
	}

}
