/*
 * Shows one food item's name, picture and five nutrient amounts, all taken from the extras of the
 * Intent that started it. onCreate copies the extras into fields, binds the views and then calls
 * initView. initView sets the name and either loads the image from its URL or falls back to a
 * placeholder drawable. It then builds five title/content rows for the grid through a
 * SimpleAdapter. The static checkURL helper is separate and reports whether a URL answers with
 * HTTP 200.
 */
package com.health.patient.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.dorrizo.patient.R;
import com.health.patient.utils.ImageTool;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;

public class FoodDetailActivity extends Activity {
	/**
	 * Kept so the anonymous back-button listener can call finish on this activity.
	 */
	private FoodDetailActivity instance;

	/**
	 * One map per grid row, with keys "title" and "content" that the SimpleAdapter below binds by
	 * name.
	 */
	private ArrayList<HashMap<String, Object>> meumList=new ArrayList<HashMap<String, Object>>();
	
	private ImageView foodselector_back,foodselector_image;
	private TextView foodselector_name;
	private GridView foodselector_gridview ;
	
	private String imageurl ="";
	private String name ="";
	/**
	 * Each amount keeps 0 when its extra is missing, because getDoubleExtra is called with 0 as
	 * its default.
	 */
	private double Pw =0;
	private double Cho =0;
	private double Fat =0;
	private double Pro =0;
	private double Fiber =0;
	
	private int height,width;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_fooddetail);
		instance = this;

		Intent intent = getIntent();
		// getStringExtra gives null when the caller put no "imageurl", which initView handles.
		imageurl=  intent.getStringExtra("imageurl");
		name = intent.getStringExtra("name");
		Pw=  intent.getDoubleExtra("Pw", 0);
		Cho =intent.getDoubleExtra("Cho", 0);
		Fat =intent.getDoubleExtra("Fat", 0);
		Pro =intent.getDoubleExtra("Pro", 0);
		Fiber =intent.getDoubleExtra("Fiber", 0);
		
		// Must run before initView, because initView dereferences every view field set here.
		findViewById();
		initView();		
	}
	private void findViewById() {
		foodselector_back=(ImageView)findViewById(R.id.foodselector_back);
		foodselector_image=(ImageView)findViewById(R.id.foodselector_image);
		foodselector_gridview=(GridView)findViewById(R.id.foodselector_gridview);
		foodselector_name = (TextView)findViewById(R.id.foodselector_name);
	}
	private void initView() {
		foodselector_name.setText(name);
		// A null URL and an empty URL both show the noimage drawable; only a non-empty string
		// reaches ImageTool.
		if(imageurl!=null)
		{
			if(imageurl.length()>0)
			{
				try {
					ImageTool.onLoadImage(new URL(imageurl), new ImageTool.OnLoadImageListener() {
						
						@Override
						public void OnLoadImage(Bitmap bitmap,String bitmapPath) {
							// A null bitmap leaves the image view as it was.
							if(bitmap!=null){
								foodselector_image.setImageBitmap(bitmap);
							}
						}
					});
				} catch (MalformedURLException e) {
					// A malformed URL is only logged, so the view keeps its layout default and
					// gets no placeholder.
					e.printStackTrace();
				}
			}
			else{
				foodselector_image.setBackgroundDrawable(getBaseContext().getResources().getDrawable(R.drawable.noimage));
			}
		}
		else{
			foodselector_image.setBackgroundDrawable(getBaseContext().getResources().getDrawable(R.drawable.noimage));
		}
		
		// i runs 1 to 5, one row per amount in the order weight, protein, carbohydrate, fat,
		// fiber; for example, Pro 3.5 gives content "3.5克", while weight uses "g".
		for (int i = 1; i < 6; i++) {
			HashMap<String, Object> map = new HashMap<String, Object>();
			if (i == 1) {
				map.put("title", "重量:");
				map.put("content", String.valueOf(Pw)+"g");
			} else if (i == 2) {
				map.put("title", "蛋白质:");
				map.put("content", String.valueOf(Pro)+"克");
			} else if (i == 3) {
				map.put("title", "碳水化合物:");
				map.put("content", String.valueOf(Cho)+"克");
			} else if (i == 4) {
				map.put("title", "脂肪:");
				map.put("content", String.valueOf(Fat)+"克");
			} else if (i == 5) {
				map.put("title", "纤维素:");
				map.put("content", String.valueOf(Fiber)+"克");
			}
			meumList.add(map);
		}

		// The key array and the id array pair by index: "title" goes to listfooddetail_title and
		// "content" goes to listfooddetail_content.
		SimpleAdapter saMenuItem = new SimpleAdapter(this,
				meumList,// 数据来源
				R.layout.list_fooddetail,

				new String[] { "title", "content" },

				new int[] { R.id.listfooddetail_title, R.id.listfooddetail_content });
		
		foodselector_gridview.setAdapter(saMenuItem);
		foodselector_gridview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
		
		foodselector_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// finish跳转回去
				instance.finish();
			}
		});
		
	}
	// 检查网址是否有效
	public static boolean checkURL(String url) {
        // Returns true only when the response code is exactly 200; any other code, a malformed URL
        // or an IOException leaves false.
        boolean value = false;
		try {
			HttpURLConnection conn = (HttpURLConnection) new URL(url)
			        .openConnection();
			if (conn.getResponseCode()!= HttpURLConnection.HTTP_OK) {
			        value = false;
			} else {
			        value = true;
			}
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return value;
	}

}
