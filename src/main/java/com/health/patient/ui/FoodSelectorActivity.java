/*
 * Lets the user tick ingredients from a food library grouped by class and returns their names to
 * the caller. onCreate reads the names already chosen and a type code, shows a progress dialog,
 * starts Background and wires up the back and search buttons. Background fetches and decrypts the
 * library and then posts message 1, or 404 on any exception, to generalHandler. Handler message 1
 * marks the rows that start a new class and installs a MyAdapter; a search posts message 2 to
 * rebuild the list from the filtered rows. Tick states live in isSelecte, keyed by position in the
 * displayed list. Leaving the screen joins the ticked names with commas into the "result" extra.
 */
package com.health.patient.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.dorrizo.patient.R;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.health.patient.entity.DietaryLibListEntity;
import com.health.patient.entity.LSTDietaryLibListAndriod;
import com.health.patient.houtai.InnerContacts;
import com.health.patient.services.QueryDietaryLibAndroidService;
import com.health.patient.tool.Define;
import com.health.patient.ui.view.CustomProgressDialog;
import com.sample.rsa.RSAEncode;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.androidannotations.annotations.Background;
import org.androidannotations.annotations.EActivity;
import org.androidannotations.annotations.rest.RestService;
import org.springframework.http.ResponseEntity;

@EActivity
public class FoodSelectorActivity extends BaseActivity {
	private ImageView foodselector_back,foodselector_search;
	private ClearEditText foodselector_edit;
	ListView  listView; 
	
	/**
	 * Full library as received from the service. It is static, so every instance shares it, and
	 * onCreate gives it a fresh list.
	 */
	private static List<DietaryLibListEntity> diEntities;
	/**
	 * Rows from the last search. The back button and back key read names from this list when site
	 * is 1.
	 */
	private static List<DietaryLibListEntity> libListEntities;
	/**
	 * Parallel to the displayed list; an entry is true where that row begins a new ingredient
	 * class and shows the class header.
	 */
	private  List<Boolean> isTopBooleans=new ArrayList<Boolean>();
	private LSTDietaryLibListAndriod lst = new LSTDietaryLibListAndriod();
	/**
	 * Copy of the displayed rows, rebuilt by the handler so that each row's class can be compared
	 * with the previous row's.
	 */
	private List<DietaryLibListEntity> datalist =new ArrayList<DietaryLibListEntity>();
	
	/**
	 * 0 while the full library is shown and 1 after a search, so the result builder knows which
	 * list the isSelecte positions index.
	 */
	private int site =0;
	/**
	 * Passed through unchanged from the launching Intent into the result Intent.
	 */
	private int type=0;
	
	public FoodSelectorActivity instance;
	
	private String datalistString="";
	
	/**
	 * Names the caller has already chosen, from the comma-separated "datalist" extra, so "a,b"
	 * becomes ["a","b"]. A matching row hides its checkbox. Without the extra it stays empty.
	 */
	private String[]  Strdata=new String[0];
	
	@RestService
	QueryDietaryLibAndroidService queryDietaryLibAndroidService;
	private CustomProgressDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_foodselector);
		instance = this;
		Intent intent = getIntent();
		datalistString=  intent.getStringExtra("datalist");
		type = intent.getIntExtra("type", 0);
		
		// Both lists are static, so they are replaced here rather than reused from an earlier
		// instance.
		diEntities=new ArrayList<DietaryLibListEntity>();
		libListEntities=new ArrayList<DietaryLibListEntity>();
		if(datalistString!=null)
		{
			Strdata= datalistString.split(",");
		}
		// Only handler message 1 dismisses this dialog; because it is cancelable, the back key can
		// close it.
		dialog = new CustomProgressDialog(this, "加载中", R.anim.frame);
		dialog.setCancelable(true);
		dialog.setCanceledOnTouchOutside(false);
		dialog.show();
		findViewById();
		// Annotated with @Background, so the call returns before the data arrives, and the adapter
		// is only installed later, from generalHandler.
		Background();
		initView();
	}
	
	@Background
	void Background() {
		try {
			// The date pattern lets Gson parse the entity's date strings.
			Gson gson = new GsonBuilder().setDateFormat("yyyy-MM-dd HH:mm:ss").create();
			queryDietaryLibAndroidService.setRootUrl(InnerContacts.REST_SERVICE_PATH);
			// The card id is RSA-encrypted before it is sent; the response body is decrypted and
			// then parsed as JSON into LSTDietaryLibListAndriod.
			ResponseEntity<String> responseEntiy = queryDietaryLibAndroidService.queryDietaryLibAndroid(RSAEncode.encryptRSA(Define.USER_CardId));
			// A null response posts no message, so the dialog stays up until the user cancels it.
			if (responseEntiy != null) {
				lst = gson.fromJson(RSAEncode.decodeRSA(responseEntiy.getBody()), LSTDietaryLibListAndriod.class);
				diEntities = lst.getLst();
				generalHandler.sendEmptyMessage(1);
			}
		} catch (Exception e) {
			// Any failure, including decryption or parsing, ends here and shows the timeout toast.
			generalHandler.sendEmptyMessage(404);
		}
	}

	private void findViewById() {
		foodselector_back=(ImageView)findViewById(R.id.foodselector_back);
		foodselector_search=(ImageView)findViewById(R.id.foodselector_search);
		foodselector_edit=(ClearEditText)findViewById(R.id.foodselector_edit);

		listView=(ListView)findViewById(R.id.foodselector_list);
	}
	private void initView() {
		foodselector_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// finish跳转回去
				String result ="";
				// isSelecte stays null until the first adapter is built; in that case the result
				// is "".
				if(isSelecte!=null)
				{
					// Walks positions in order and joins the ticked names with commas; for
					// example, ticks at positions 0 and 2 with names A and C give "A,C".
					for (int i = 0; i < isSelecte.size(); i++) {
						if(isSelecte.get(i))
						{
							if(result=="")
							{
								if(site==0)
								{
									result  =diEntities.get(i).getIngredientsName();
								}
								else{
									result  =libListEntities.get(i).getIngredientsName();
								}
							}
							else{
								if(site==0)
								{
									result += ","+diEntities.get(i).getIngredientsName();
								}
								else{
									result += ","+libListEntities.get(i).getIngredientsName();
								}
							}
						}
					}
				}

				// RESULT_OK is returned even when nothing is ticked, with "result" then left as
				// "".
				Intent intent = new Intent();
				intent.putExtra("type", type);
				intent.putExtra("result", result);
				instance.setResult(RESULT_OK, intent);
				instance.finish();
			}
		});
		foodselector_search.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				foodselector_edit.clearFocus();
				String q=foodselector_edit.getText().toString();
				// Clears earlier matches so that each search starts from nothing.
				libListEntities.clear();
				if(q!="")
				{
					site=1;
					// Keeps each library entry whose name contains the typed text; site becomes 1
					// so that the result is read from these matches.
					for (int i = 0; i < lst.getLst().size(); i++) {
						if(diEntities.get(i).getIngredientsName().contains(foodselector_edit.getText().toString())){
							libListEntities.add(lst.getLst().get(i));
						}
					}
				}
				else{
					site=0;
					libListEntities=lst.getLst();
				}
				// Message 2 rebuilds the grouping and a new adapter, and that new adapter resets
				// every tick to false.
				generalHandler.sendEmptyMessage(2);
			}
		});
	}
	
	public Handler generalHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// Codes 0, -1 and -2 only show toasts; 1 displays the fetched library; 2 displays the
			// search result; 404 reports a failed fetch.
			switch (msg.what) {
			case 0:
				Toast.makeText(instance, "提交成功", 2000).show();
				break;
			case -1:
				Toast.makeText(instance, "提交异常", 2000).show();
				break;
			case -2:
				Toast.makeText(instance, "提交失败", 2000).show();
				break;			
			case 1:
				isTopBooleans.clear();
				datalist.clear();
				// The first row is always a header; each later row is a header when its class
				// differs from the previous row's, so classes 1,1,2 give true,false,true.
				for (int i = 0; i < diEntities.size(); i++) {
					boolean isTop=false;
					if(i>0)
					{
						if(datalist.get(i-1).getIngredientsClass()!=diEntities.get(i).getIngredientsClass())
						{
							isTop =true;
						}
						else{
							isTop =false;
						}
					}
					else{
						isTop =true;
					}
					datalist.add(diEntities.get(i));
					isTopBooleans.add(isTop);
				}
				// Constructing the adapter replaces isSelecte with all-false entries.
				listView.setAdapter(new MyAdapter(instance,diEntities,isTopBooleans,Strdata));
				// This is the only place the loading dialog is dismissed.
				dialog.dismiss();
				break;
			case 2:
				isTopBooleans.clear();
				datalist.clear();
				for (int i = 0; i < libListEntities.size(); i++) {
					boolean isTop=false;
					if(i>0)
					{
						if(datalist.get(i-1).getIngredientsClass()!=libListEntities.get(i).getIngredientsClass())
						{
							isTop =true;
						}
						else{
							isTop =false;
						}
					}
					else{
						isTop =true;
					}
					datalist.add(libListEntities.get(i));
					isTopBooleans.add(isTop);
				}
				// Rows are grouped the same way as in message 1, but over the search matches.
				listView.setAdapter(new MyAdapter(instance,libListEntities,isTopBooleans,Strdata));
				break;
			case 404:
				Toast.makeText(instance, "请求超时", Toast.LENGTH_SHORT).show();
				break;
			default:
				break;
			}
		}
	};

	@Override
	public void onBackPressed() {
		// finish跳转回去
		String result ="";
		if(isSelecte!=null)
		{
			for (int i = 0; i < isSelecte.size(); i++) {
				if(isSelecte.get(i))
				{
					if(result=="")
					{
						if(site==0)
						{
							result  =diEntities.get(i).getIngredientsName();
						}
						else{
							result  =libListEntities.get(i).getIngredientsName();
						}
					}
					else{
						if(site==0)
						{
							result += ","+diEntities.get(i).getIngredientsName();
						}
						else{
							result += ","+libListEntities.get(i).getIngredientsName();
						}
					}
				}
			}
		}
		
		Intent intent = new Intent();
		intent.putExtra("type", type);
		intent.putExtra("result", result);
		instance.setResult(RESULT_OK, intent);
		instance.finish();
	}
	

	/**
	 * Renders each row as an optional class header, the ingredient name and a checkbox. Its
	 * constructor resets the outer isSelecte to one false entry per row.
	 */
	class MyAdapter extends BaseAdapter {
		private Context context;
		private List<DietaryLibListEntity> data;
	    private List<Boolean> dataBooleans;
	    LayoutInflater mInflater;
	    private String[]  datalistString;
		
	    public MyAdapter(Context context,List<DietaryLibListEntity> data,List<Boolean> dataBooleans,String[]  datalistString) {
			this.context=context;
			this.data=data;
			this.dataBooleans=dataBooleans;
			this.datalistString=datalistString;
			mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			
			isSelecte = new HashMap<Integer, Boolean>();  
			 // 初始化数据  
			for (int i = 0; i < data.size(); i++) {
				isSelecte.put(i, false);
			}
		}
		
		@Override
		public int getCount() {
			return data.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position rather than the entity; getView reads the entity from data
			// directly.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}
		
		
		@Override
		public View getView(final int position, View currentView, ViewGroup arg2) {
			ViewHolder viewHolder;
			if(currentView==null)
			{
				currentView = LayoutInflater.from(context).inflate(R.layout.list_foods, null);
				viewHolder=new ViewHolder();
				viewHolder.listfood_fenlei=(TextView)currentView.findViewById(R.id.listfood_fenlei);
				viewHolder.textView = (TextView) currentView.findViewById(R.id.listfood_shicai);
				viewHolder.checkBox = (CheckBox) currentView.findViewById(R.id.listfood_box);
				viewHolder.checkBox.setFocusable(false);
				currentView.setTag(viewHolder);
			}
			else{
				viewHolder=(ViewHolder) currentView.getTag();
			}
			int chosen=0;
			// Hides the checkbox when the name is among those already chosen. The else path sets
			// it visible again, because recycled views may have it hidden.
			for (int d = 0; d < datalistString.length; d++) {
				if(data.get(position).getIngredientsName().equals(datalistString[d]))
				{
					viewHolder.checkBox.setVisibility(View.GONE);
					chosen=1;
				}
			}
			if(chosen==0)
			{
				viewHolder.checkBox.setVisibility(View.VISIBLE);
			}
			
			// 是顶部
			if (dataBooleans.get(position)) {
				String title="其他";
				if(data.get(position).getIngredientsClass()==1)
				{
					title="谷类/薯类/杂豆";
				}
				else if(data.get(position).getIngredientsClass()==2)
				{
					title="蔬菜";
				}
				else if(data.get(position).getIngredientsClass()==3)
				{
					title="水果";
				}
				else if(data.get(position).getIngredientsClass()==4)
				{
					title="奶类/大豆类及制品";
				}
				else if(data.get(position).getIngredientsClass()==5)
				{
					title="肉蛋类";
				}
				else if(data.get(position).getIngredientsClass()==6)
				{
					title="坚果类";
				}
				viewHolder.listfood_fenlei.setText(title);
				viewHolder.listfood_fenlei.setVisibility(View.VISIBLE);
			} else {
				viewHolder.listfood_fenlei.setVisibility(View.GONE);
			}
			
			viewHolder.textView.setText(data.get(position).getIngredientsName());
			// Restores the tick from isSelecte, so a recycled view does not keep another row's
			// state.
			viewHolder.checkBox.setChecked(isSelecte.get(position));
			
			viewHolder.checkBox.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// Flips this position's entry, then redraws the list so that the checkbox
					// matches the map.
					if (isSelecte.get(position)) {
						isSelecte.put(position, false);
					} else {
						isSelecte.put(position, true);
					}
					notifyDataSetChanged();
				}
			});
			
			viewHolder.textView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// Tapping the name opens FoodDetailActivity with the image URL, name and five
					// nutrient amounts, under the extra keys that activity reads.
					Intent intent = new Intent(instance,FoodDetailActivity .class);
					intent.putExtra("imageurl",data.get(position).getIngredientsImageUrl());						
					intent.putExtra("name",data.get(position).getIngredientsName());						
					intent.putExtra("Pw",data.get(position).getIngredientsPw());						
					intent.putExtra("Cho",data.get(position).getIngredientsCho());						
					intent.putExtra("Fat",data.get(position).getIngredientsFat());						
					intent.putExtra("Pro",data.get(position).getIngredientsPro());						
					intent.putExtra("Fiber",data.get(position).getIngredientsFiber());						
					startActivity(intent);
				}
			});
			
			return currentView;
		}	
	}
	/**
	 * Maps a displayed position to its ticked state. MyAdapter's constructor creates it, and it is
	 * null before the first adapter exists.
	 */
	Map<Integer, Boolean> isSelecte;
	/**
	 * Holds a row's three views as the row's tag, so that getView looks them up only when it
	 * inflates a new row.
	 */
	class ViewHolder {
		TextView textView,listfood_fenlei;
		CheckBox checkBox;
	}
}
