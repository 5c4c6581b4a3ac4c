/*
 * Lets the user sort channels into a selected group, shown in a drag-sortable grid, and unselected
 * groups, shown in one section per type 0, 1 and 2. Both lists are loaded from a JSON preference
 * under "live"/"channels", or from built-in defaults when nothing is saved. Clicking an item moves
 * it to the other group, and dragging reorders the selected grid. After each move the unselected
 * sections are rebuilt from unselect_items. On destroy both lists are written back as JSON, and a
 * CatagoryUpdate event is posted on EventBus, which MainFragment handles by rereading the same
 * preference.
 */
package cn.com.melneria.android.pcalive.module.main;

import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.melneria.android.common.dragview.DragGridView;
import cn.com.melneria.android.common.dragview.FixGridView;
import cn.com.melneria.android.common.utils.PreferencesUtils;
import cn.com.melneria.android.pcalive.R;
import cn.com.melneria.android.pcalive.base.BaseActivity;
import cn.com.melneria.android.pcalive.model.ChannelItem;
import cn.com.melneria.android.pcalive.model.Channels;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class CategoryActivity extends BaseActivity {

    private static final String TAG = "CategoryActivity";
    /**
     * Channels shown in the draggable grid, in display order. This order is what gets saved and
     * what MainFragment shows as tabs.
     */
    private List<ChannelItem> select_items = new ArrayList<>();
    /**
     * Channels not chosen. Each has a type that decides which section of ll_unselect shows it.
     */
    private List<ChannelItem> unselect_items = new ArrayList<>();
    private DragGridView select_gridView;
    BaseAdapter select_adapter;
    private LinearLayout      ll_unselect;
    private       Gson        gson         = new Gson();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_category);
        initView();
        initListener();
    }

    @Override
    public void initView() {
        select_gridView = (DragGridView) findViewById(R.id.select_gridView);
        ll_unselect = (LinearLayout) findViewById(R.id.ll_unselect);
        String channels = PreferencesUtils.getPreference(this, "live", "channels", "");
        // An empty string is the default when the preference is missing and means nothing has been
        // saved yet, so the built-in channels are used instead.
        if (!"".equals(channels)) {
            Channels fromJson = gson.fromJson(channels, Channels.class);
            Log.e(TAG, "initView: "+channels );
            select_items.addAll(fromJson.getSelects());
            unselect_items.addAll(fromJson.getUnselects());
        } else {
            //构造模拟数据
            select_items.add(new ChannelItem(110, "车友互动", "汽车", 0));
            select_items.add(new ChannelItem(111, "试车体验", "汽车", 0));
            select_items.add(new ChannelItem(120, "数码评测", "IT数码", 1));
            //构造未选中item
            unselect_items.add(new ChannelItem(112, "车友会", "汽车", 0));
            unselect_items.add(new ChannelItem(121, "相机控", "IT数码", 1));
            unselect_items.add(new ChannelItem(122, "iPhone", "IT数码", 1));
            unselect_items.add(new ChannelItem(123, "IT控", "IT数码", 1));
            unselect_items.add(new ChannelItem(124, "VR范", "IT数码", 1));
            unselect_items.add(new ChannelItem(125, "PC组装", "IT数码", 1));

            unselect_items.add(new ChannelItem(130, "脱口秀", "秀场", 2));
            unselect_items.add(new ChannelItem(131, "才艺", "秀场", 2));
            unselect_items.add(new ChannelItem(132, "唱歌", "秀场", 2));
        }
        select_adapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return select_items.size();
            }

            @Override
            public Object getItem(int i) {
                return select_items.get(i);
            }

            @Override
            public long getItemId(int i) {
                return i;
            }

            @Override
            public View getView(int i, View view, ViewGroup viewGroup) {
                if (view == null) {
                    view = View.inflate(CategoryActivity.this, R.layout.item_category, null);
                }
                TextView tv_title = (TextView) view.findViewById(R.id.tv_name);
                tv_title.setText(select_items.get(i).toString());
                // Selected-grid items are drawn with selected set to true, while unSelectView sets
                // false and grey text, so the item layout can style the two groups differently.
                tv_title.setSelected(true);
                return view;
            }
        };
        select_gridView.setAdapter(select_adapter);
        // There is one section per type, always in the order 0, 1, 2. A channel of any other type
        // stays in unselect_items but is never shown.
        ll_unselect.addView(unSelectView(0));
        ll_unselect.addView(unSelectView(1));
        ll_unselect.addView(unSelectView(2));
    }

    @Override
    public void initListener() {
        findViewById(R.id.iv_app_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
        select_gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                Log.i(TAG, "onItemClick: "+select_items.get(i));
                //选择中的item移动到unselect中
                ChannelItem remove = select_items.remove(i);
                select_adapter.notifyDataSetChanged();
                unselect_items.add(remove);

                ll_unselect.removeAllViews();
                ll_unselect.addView(unSelectView(0));
                ll_unselect.addView(unSelectView(1));
                ll_unselect.addView(unSelectView(2));
            }
        });

        select_gridView.setOnChangeListener(new DragGridView.OnChanageListener() {
            @Override
            public void onChange(int from, int to) {
                Log.i(TAG, "onChange: " + from + " " + to);
                ChannelItem cha = select_items.get(from);
                // The adjacent swaps slide the dragged item to its target while the others shift
                // by one. Example: [A,B,C,D] with from=1, to=3 becomes [A,C,B,D] and then
                // [A,C,D,B].
                if (from < to) {
                    for (int i = from; i < to; i++) {
                        Collections.swap(select_items, i, i + 1);
                    }
                } else if (from > to) {
                    for (int i = from; i > to; i--) {
                        Collections.swap(select_items, i, i - 1);
                    }
                }
                select_items.set(to, cha);
                select_adapter.notifyDataSetChanged();
            }
        });
    }
    /**
     * Both lists go into one Channels JSON under the same live/channels key that initView and
     * MainFragment read.
     */
    private void saveChannel(){
        Channels       channels =new Channels();
        channels.setSelects(select_items);
        channels.setUnselects(unselect_items);
        String                json = gson.toJson(channels);
        PreferencesUtils.setPreferences(CategoryActivity.this,"live","channels",json);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Saving comes before the post, so MainFragment's handler, which rereads the preference,
        // sees the new selection.
        saveChannel();
        EventBus.getDefault().post(new CatagoryUpdate());
    }

    private View unSelectView(int type) {
        // A filtered copy of unselect_items holding only this type, in its current order. The
        // section's adapter and click handler work on this copy.
        final List<ChannelItem> items = new ArrayList<>();
        for (final ChannelItem channelItem : unselect_items) {
            if (channelItem.getType() == type) {
                items.add(channelItem);
            }
        }
        View view = View.inflate(this, R.layout.category_unselect_item, null);
        // A type with no channels still returns a view, hidden with GONE, so ll_unselect always
        // gets three children.
        if (items.size() == 0) {
            view.setVisibility(View.GONE);
        } else {
            TextView tv_title = (TextView) view.findViewById(R.id.tv_name);
            // The title comes from the first channel's type name, since every item in this section
            // has the same type.
            tv_title.setText(items.get(0).getTypeName());
            FixGridView fixGridView = (FixGridView) view.findViewById(R.id.gridView);
            ArrayAdapter<ChannelItem> adapter = new ArrayAdapter<ChannelItem>(this,
                    R.layout.item_category, items) {
                @NonNull
                @Override
                public View getView(final int position, View convertView, ViewGroup parent) {
                    if (convertView == null) {
                        convertView = View.inflate(CategoryActivity.this, R.layout.item_category, null);
                    }
                    TextView tv_title = (TextView) convertView.findViewById(R.id.tv_name);
                    tv_title.setText(items.get(position).toString());
                    tv_title.setTextColor(Color.GRAY);
                    tv_title.setSelected(false);
                    return convertView;
                }
            };
            fixGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    Log.i(TAG, "onItemClick: " + i);
                    // The channel is removed from this section's copy and from unselect_items,
                    // then added to the end of the selected grid. The rebuild below replaces this
                    // view, so the copy is discarded.
                    ChannelItem remove = items.remove(i);
                    unselect_items.remove(remove);
                    select_items.add(remove);
                    select_adapter.notifyDataSetChanged();

                    ll_unselect.removeAllViews();
                    ll_unselect.addView(unSelectView(0));
                    ll_unselect.addView(unSelectView(1));
                    ll_unselect.addView(unSelectView(2));
                }
            });
            fixGridView.setAdapter(adapter);
        }
        return view;
    }

    /**
     * Posted from onDestroy after the channels are saved. It carries no data, so receivers reread
     * the preference.
     */
    public static class CatagoryUpdate{}

}
