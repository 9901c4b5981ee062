/*
 * Builds a Gallery of square images from a typed-array resource named by its items attribute,
 * sized by its item-size attribute, and passes each selection on to registered listeners. The
 * constructor reads both attributes once, copies the image ids out so the typed arrays can be
 * recycled, and hands them to an inline adapter. Selection events come back to this class as its
 * own listener and go on to each listener that takes item indexes.
 */
package com.bratelix.critters.framework;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Gallery;
import android.widget.ImageView;

import com.bratelix.critters.Styleable;

import java.util.ArrayList;
import java.util.List;

/**
 * Scrolls through the images of its items attribute; the centred one is the selected one.
 * Gallery itself reads android:gravity and android:animationDuration.
 */
public final class Carousel extends Gallery implements AdapterView.OnItemSelectedListener {

	// Indexes into Styleable.Carousel.
	private static final int ITEMS = 2;
	private static final int ITEM_SIZE = 3;

	private final List<CarouselListener> listeners = new ArrayList<CarouselListener>();

	public Carousel(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray attributes = context.obtainStyledAttributes(attrs, Styleable.Carousel);
		TypedArray items = getResources().obtainTypedArray(attributes.getResourceId(ITEMS, 0));
		// With no item-size attribute this is 0, so each image is laid out 0 by 0.
		final int size = attributes.getDimensionPixelSize(ITEM_SIZE, 0);
		// The ids are copied into a plain array because both typed arrays are recycled below and
		// may not be read afterwards.
		final int[] images = new int[items.length()];
		for (int i = 0; i < images.length; i++) {
			images[i] = items.getResourceId(i, 0);
		}
		items.recycle();
		attributes.recycle();
		setAdapter(new BaseAdapter() {
			@Override
			public int getCount() {
				return images.length;
			}

			@Override
			public Object getItem(int position) {
				return Integer.valueOf(images[position]);
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Each call makes a new view, centre-cropped to a square of size by size pixels.
				ImageView image = new ImageView(getContext());
				image.setImageResource(images[position]);
				image.setScaleType(ImageView.ScaleType.CENTER_CROP);
				image.setLayoutParams(new Gallery.LayoutParams(size, size));
				return image;
			}
		});
		setOnItemSelectedListener(this);
	}

	/**
	 * Listeners are told in the order they were added, and one added twice is told twice.
	 */
	public void addListener(CarouselListener listener) {
		listeners.add(listener);
	}

	@Override
	public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		for (CarouselListener listener : listeners) {
			// Gallery's own OnItemSelectedListener hides this package's by that name.
			if (listener instanceof com.bratelix.critters.framework.OnItemSelectedListener) {
				((com.bratelix.critters.framework.OnItemSelectedListener) listener).onSelected(position);
			}
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {
	}
}
