/*
 * Shows a paged and searchable list of health knowledge articles that can be filtered by a
 * category picked from a popup. onCreate starts two background jobs: doinBackground loads the
 * categories into the code-to-name map list, and getListBackground(0) loads the first page. Both
 * jobs report back to handler on the main thread through message codes. The search button, a
 * category choice in the popup, and pulling up at the end of the list all call getListBackground.
 * The shared counter isNex records how many pages have arrived, and its value is sent as the next
 * page index. Results are added to rKnowledgeEntities, which callers clear before they start again
 * from the first page.
 */
package com.health.patient.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrizo.patient.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.health.patient.adapter.CategoryListAdapter;
import com.health.patient.adapter.HealthKnowledgeAdapter;
import com.health.patient.entity.LSTKnowledgeClass;
import com.health.patient.entity.LSTKnowledgeEntity;
import com.health.patient.entity.QKnowledgeEntity;
import com.health.patient.entity.RKnowledgeClassEntity;
import com.health.patient.entity.RKnowledgeEntity;
import com.health.patient.houtai.InnerContacts;
import com.health.patient.services.QueryKnowledgeClassService;
import com.health.patient.services.QueryKnowledgeService;
import com.health.patient.tool.Common;
import com.health.patient.ui.view.CustomProgressDialog;

import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.rest.RestService;
import org.springframework.http.ResponseEntity;

@EActivity
public class HealthKnowledgeActivity extends BaseActivity {

	private static final int Not_HAVE_MORE_CODE = 10001;
	public static HealthKnowledgeActivity instance;
	private ImageView healthknow_back;
	private EditText healthknow_q;
	private ArrayAdapter<String> adapter;
	private ImageView healthknow_search;
	private LinearLayout ly_search;
	private TextView healthknow_select;
	private static PullToRefreshListView healthknow_list;
	private CustomProgressDialog dialog;
	private HealthKnowledgeAdapter healthKnowledgeAdapter;
	private LSTKnowledgeEntity lstKnowledgeEntity;
	private LSTKnowledgeClass Lst = new LSTKnowledgeClass();
	private TextView text_category;
	private LinearLayout layout;
	private PopupWindow mPopWin;
	private ListView rootList;
	private List<RKnowledgeClassEntity> rKnowledgeClassEntities = new ArrayList<RKnowledgeClassEntity>();
	private List<RKnowledgeEntity> rKnowledgeEntities = new ArrayList<RKnowledgeEntity>();
	/**
	 * Maps category codes to names, with key 0 always meaning all categories. It is rebuilt by
	 * handler cases 1 and -1 and read by the popup both to list names and to map a picked name
	 * back to its code.
	 */
	private HashMap<Integer, String> list = new HashMap<Integer, String>();
	/**
	 * Holds the chosen key as text; while it is null or "0", getListBackground sends no category
	 * filter.
	 */
	private String TypeCode;
	private String TitleConetent;
	/**
	 * Counts the non-empty pages received since the last reset. It is static, so every instance
	 * shares the same value.
	 */
	private static int isNex = 0;
	private ArrayList<HashMap<String, Object>> itemList;
	// 一个键值
	private Set<Integer> keSet;
	private String selectplace = "全部分类";
	private ListView listView;
	private static boolean flag = true;

	@RestService
	QueryKnowledgeClassService queryKnowledgeClassService;

	@RestService
	QueryKnowledgeService queryKnowledgeService;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_healthknowledge);
		instance = this;
		dialog = new CustomProgressDialog(this, "加载中", R.anim.frame);
		healthKnowledgeAdapter = new HealthKnowledgeAdapter(HealthKnowledgeActivity.this);
		keSet = null;
		// Starting the category load before the views are found is fine, because handler messages
		// run on the main thread only after onCreate returns.
		doinBackground();
		findViewById();
		initView();
		// Emptied so that the first page, which case 2 appends, begins with an empty list.
		rKnowledgeEntities.clear();
		dialog.show();
		getListBackground(0);
	}

	/**
	 * 从服务器端返回数据
	 */
	@SuppressLint("HandlerLeak")
	public Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case -2:
				// Stops the pull-up indicator whether the empty page came from a first load or
				// from a load of more.
				healthknow_list.onRefreshComplete();
				dialog.dismiss();
				// An empty reply after at least one page means the end of the list; otherwise the
				// search found nothing, and the old rows are cleared.
				if (isNex > 0) {
					Toast.makeText(instance, "没有更多了", 2000).show();
				} else {
					rKnowledgeEntities.clear();
					healthKnowledgeAdapter.notifyDataSetChanged();
					Toast.makeText(instance, "暂无数据", 2000).show();
				}

				break;
			case -10:
				dialog.dismiss();
				Toast.makeText(instance, "服务器返回值:" + msg.obj.toString(), 2000).show();
				break;
			case 404:
				healthknow_list.onRefreshComplete();
				dialog.dismiss();
				Toast.makeText(instance, "请求失败", 2000).show();
				break;
			case -1:
				// Without categories from the server, the picker still offers the "all" entry.
				list.clear();
				list.put(0, "全部分类");
				break;
			case 1:
				rKnowledgeClassEntities = Lst.getLst();
				list.clear();
				list.put(0, "全部分类");
				for (int i = 0; i < rKnowledgeClassEntities.size(); i++) {
					// Class codes must be numeric strings for parseInt; if two entries share a
					// code, the later name replaces the earlier one.
					list.put(Integer.parseInt(rKnowledgeClassEntities.get(i).getClassCode()), rKnowledgeClassEntities.get(i).getClassName());
				}
				break;
			case 2:
				dialog.dismiss();
				healthknow_list.onRefreshComplete();
				// New rows are appended, so loading more keeps the earlier pages on screen.
				for (int i = 0; i < lstKnowledgeEntity.getLst().size(); i++) {
					rKnowledgeEntities.add(lstKnowledgeEntity.getLst().get(i));
				}
				
				healthKnowledgeAdapter.setData(rKnowledgeEntities);
				// A first page starts the list from the top; a further page is appended below
				// where the user scrolled to.
				if (isNex == 1 || listView.getAdapter() == null) {
					listView.setAdapter(healthKnowledgeAdapter);
				}
				healthKnowledgeAdapter.notifyDataSetChanged();

				break;
			case 10:
				// An article without a link carries a null or empty url.
				if (msg.obj == null || msg.obj.toString().length() == 0) {
					Toast.makeText(instance, "暂无链接", 2000).show();
				} else {
					Intent intent = new Intent(instance, HealthWebDetailActivity.class);
					intent.putExtra("url", msg.obj.toString());
					startActivity(intent);
				}

				break;
			}
		}
	};

	@Background
	void doinBackground() {
		try {
			Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd'T'HH:mm:ss").create();
			// 设置rest服务路径
			queryKnowledgeClassService.setRootUrl(InnerContacts.REST_SERVICE_PATH);
			// An empty query asks for the full category list.
			ResponseEntity<String> responseEntiy = queryKnowledgeClassService.queryKnowledgeClass("");
			if (responseEntiy != null) {
				String result = responseEntiy.getBody();
				Lst = gson.fromJson(result, LSTKnowledgeClass.class);
				if (Lst.getLst().size() > 0) {
					handler.sendEmptyMessage(1);
				} else {
					handler.sendEmptyMessage(-1);
				}

			}
		} catch (Exception e) {
			handler.sendEmptyMessage(404);
		}

	}

	private void findViewById() {
		healthknow_back = (ImageView) findViewById(R.id.healthknow_back);
		healthknow_search = (ImageView) findViewById(R.id.healthknow_search);
		ly_search = (LinearLayout) findViewById(R.id.ly_search);
		text_category = (TextView) findViewById(R.id.text_category);
		healthknow_list = (PullToRefreshListView) findViewById(R.id.healthknow_list);
		// Only pulling up at the end is enabled, which is why onPullDownToRefresh is left empty
		// and onPullUpToRefresh loads the next page.
		healthknow_list.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		listView = healthknow_list.getRefreshableView();
		healthknow_q = (EditText) findViewById(R.id.healthknow_q);
	}

	private void initView() {
		healthknow_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				HealthKnowledgeActivity.instance.finish();

			}
		});
		text_category.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				showPopupWindow(ly_search.getWidth(), ly_search.getHeight());
			}
		});
		healthknow_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// A new search takes the current text and the current category and starts again at
				// page 0.
				TitleConetent = healthknow_q.getText().toString();
				healthknow_search.setFocusable(true);
				healthknow_search.setFocusableInTouchMode(true);
				rKnowledgeEntities.clear();
				dialog.show();
				getListBackground(0);
			}
		});

		healthknow_list.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
			@Override
			public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {

			}

			@Override
			public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
				getListBackground(1);
			}
		});
	}

	private void showPopupWindow(int width, int height) {
		// Rebuilt on every opening, so categories that arrived after an earlier opening also
		// appear.
		itemList = new ArrayList<HashMap<String, Object>>();
		keSet = list.keySet();
		Iterator<Integer> it = keSet.iterator();
		while (it.hasNext()) {
			Integer key = it.next();
			HashMap<String, Object> item = new HashMap<String, Object>();
			item.put("name", list.get(key));
			itemList.add(item);
		}
		layout = (LinearLayout) LayoutInflater.from(instance).inflate(R.layout.popup_category, null);
		rootList = (ListView) layout.findViewById(R.id.rootcategory);
		// 新建适配器
		CategoryListAdapter cla = new CategoryListAdapter(instance, itemList);
		// 绑定一级视图
		rootList.setAdapter(cla);
		cla.notifyDataSetChanged();

		// The popup is sized from the search bar: a 600 × 100 bar gives a 300 × 40 window, opened
		// below the category label.
		mPopWin = new PopupWindow(layout, width / 2, height * 2 / 5, true);
		// Setting a background drawable lets the focusable popup close when the user touches
		// outside it.
		mPopWin.setBackgroundDrawable(new BitmapDrawable());
		mPopWin.showAsDropDown(text_category, 5, 1);
		mPopWin.update();

		rootList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// Closes the popup through popupHandler before the new list request starts.
				popupHandler.sendEmptyMessage(1);
				Iterator<Integer> it = keSet.iterator();
				while (it.hasNext()) {
					Integer key = it.next();
					// The item is a map whose text form is "{name=X}"; splitting on "=" and
					// removing the last character leaves "X", which is then matched against the
					// names in list.
					String[] selString = String.valueOf(parent.getItemAtPosition(position)).split("=");
					if (list.get(key).equals(selString[1].substring(0, selString[1].length() - 1))) {
						text_category.setText(selString[1].substring(0, selString[1].length() - 1));
						// The code of the matching name becomes the filter; key 0 ("全部分类") turns
						// into "0", which clears the filter.
						TypeCode = key + "";
					}
				}
				TitleConetent = healthknow_q.getText().toString();
				rKnowledgeEntities.clear();
				dialog.show();
				getListBackground(0);
			}
		});

	}

	@Background
	void getListBackground(int f) {
		try {
			Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
			QKnowledgeEntity QKnowledge = new QKnowledgeEntity();
			if (TypeCode == null) {
				QKnowledge.setTypeCode(null);
			} else if (TypeCode.equals("0")) {
				QKnowledge.setTypeCode(null);
			} else {
				QKnowledge.setTypeCode(TypeCode);
			}
			QKnowledge.setTitleConetent(TitleConetent);// 文章标题
			// For example, a new search sends index 0, and its non-empty reply makes isNex 1; the
			// first pull-up then sends index 1 and raises isNex to 2.
			if (f == 0) {
				isNex = 0;
				QKnowledge.setIndex(0);
			} else {
				QKnowledge.setIndex(isNex);
			}
			// Each request asks for 20 articles.
			QKnowledge.setPageSize(20);
			queryKnowledgeService.setRootUrl(InnerContacts.REST_SERVICE_PATH);
			ResponseEntity<String> responseEntiy = queryKnowledgeService.queryKnowledge(URLDecoder.decode(Common.toURLEncoded(gson.toJson(QKnowledge))));
			if (responseEntiy != null) {
				String result = responseEntiy.getBody();
				lstKnowledgeEntity = gson.fromJson(result, LSTKnowledgeEntity.class);
				// isNex rises only for a page with rows, so after an empty reply the next pull-up
				// asks for the same index again.
				if (lstKnowledgeEntity.getLst().size() > 0) {
					isNex++;
					handler.sendEmptyMessage(2);
				} else {
					handler.sendEmptyMessage(-2);
				}

			}
		} catch (Exception e) {
			// Parsing failures and network errors both arrive here, and handler stops the refresh
			// indicator and the dialog for them.
			handler.sendEmptyMessage(404);
		}

	}

	@SuppressLint("HandlerLeak")
	private Handler popupHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 0) {
				text_category.setText(selectplace);
			} else if (msg.what == 1) {
				if (mPopWin != null) {
					mPopWin.dismiss();
				}
			}

		}

	};
}
