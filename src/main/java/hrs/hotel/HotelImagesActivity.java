/*
 * Shows HRSContant.selectHotelImg in a large view above a Gallery of HRSContant.listImage. The
 * adapter and the click listener both index the images field, which is read once in onCreate.
 * Tapping a thumbnail puts that same bitmap into the large view.
 */
package hrs.hotel;

import hrs.hotel.util.tool.MyApplication;

import java.util.ArrayList;
import java.util.List;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.Gallery;
import android.widget.ImageView;

/**
 * The chosen hotel's photos (HRSContant.listImage) in a gallery; the one picked shows large.
 */
public class HotelImagesActivity extends Activity {

	Button btn_back;
	Button btn_home;
	ImageView img_show;
	Gallery gallery;
	List<Bitmap> images;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		MyApplication.getInstance().addActivity(this);
		setContentView(R.layout.hotel_images);

		// Replacing null with an empty list makes the adapter report zero items instead of
		// throwing. The reference is read only once, so reassigning HRSContant.listImage later has
		// no effect here.
		images = HRSContant.listImage != null ? HRSContant.listImage : new ArrayList<Bitmap>();
		img_show = (ImageView) findViewById(R.id.hotelImage_show);
		img_show.setImageBitmap(HRSContant.selectHotelImg);

		gallery = (Gallery) findViewById(R.id.imageGallery);
		gallery.setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return images.size();
			}

			@Override
			public Object getItem(int position) {
				return images.get(position);
			}

			@Override
			public long getItemId(int position) {
				// The position doubles as the item id because the list has no other key.
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// convertView is ignored and a new ImageView is built on each call. Each thumbnail
				// is 120 by 90 pixels and scaled to fit inside that box.
				ImageView iv = new ImageView(HotelImagesActivity.this);
				iv.setImageBitmap(images.get(position));
				iv.setLayoutParams(new Gallery.LayoutParams(120, 90));
				iv.setScaleType(ImageView.ScaleType.FIT_CENTER);
				return iv;
			}
		});
		gallery.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// The position refers to the same images list the adapter displays, so it points
				// at the thumbnail that was tapped.
				img_show.setImageBitmap(images.get(position));
			}
		});

		btn_back = (Button) findViewById(R.id.btn_hotelImg_back);
		btn_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
		btn_home = (Button) findViewById(R.id.btn_hotelImg_home);
		btn_home.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(HotelImagesActivity.this, HomeActivity.class));
			}
		});
	}
}
