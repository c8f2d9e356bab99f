/*
 * Supplies the content view for a rapid floating action button menu: a vertical, shadowed column
 * of rows, each showing one ContentCard's icon and title. getContentView builds the rows from
 * whatever cards holds when it runs, so setList has to come before that call; rows already built
 * don't follow later setList calls. Each row's root carries its index as a tag, and onClick reads
 * it back and passes it to the registered OnCardClickListener.
 */
package com.obmeza.statusdownloader.util;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obmeza.statusdownloader.R;
import com.wangjie.rapidfloatingactionbutton.contentimpl.viewbase.RapidFloatingActionContentViewBase;
import com.wangjie.rapidfloatingactionbutton.util.RFABShape;
import com.wangjie.rapidfloatingactionbutton.util.RFABTextUtil;
import com.wangjie.rapidfloatingactionbutton.util.RFABViewUtil;
import com.wangjie.shadowviewhelper.ShadowProperty;
import com.wangjie.shadowviewhelper.ShadowViewHelper;

import java.util.ArrayList;
import java.util.List;

public class ContentCardList extends RapidFloatingActionContentViewBase implements View.OnClickListener {

    /**
     * Holds its own list; setList copies the entries, so later changes to the caller's list don't
     * reach it.
     */
    private List<ContentCard> cards = new ArrayList<>();

    private LinearLayout container;
    private OnCardClickListener listener;

    public ContentCardList(Context context) {
        super(context);
    }

    @NonNull
    @Override
    protected View getContentView() {
        container = new LinearLayout(getContext());
        container.setOrientation(LinearLayout.VERTICAL);
        // A 4 dp shadow in black at 0x66 alpha, about 40% opacity.
        ShadowViewHelper.bindShadowHelper(new ShadowProperty().setShadowRadius(
                RFABTextUtil.dip2px(getContext(), 4.0f)).setShadowColor(0x66000000), container);
        container.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        int count = cards.size();
        for (int i = 0; i < count; i++) {
            // Inflated with a null parent, so the container adds the row with default LinearLayout
            // parameters.
            View cardView = LayoutInflater.from(getContext()).inflate(R.layout.content_card_list_item, null);
            View cardRootView = cardView.findViewById(R.id.content_card_list_item_root_view);
            // The row index goes under the library's position tag key, which onClick reads back.
            cardRootView.setTag(R.id.rfab__id_content_label_list_item_position, i);
            // White by default and 0xFFF0F0F0 while pressed, with no corner radius.
            RFABViewUtil.setBackgroundDrawable(cardRootView, RFABShape.selectorClickColorCornerSimple(Color.WHITE, 0xFFF0F0F0, 0));
            cardRootView.setOnClickListener(this);
            ImageView imageView = cardRootView.findViewById(R.id.content_card_list_item_logo_iv);
            TextView textView = cardRootView.findViewById(R.id.content_card_list_item_title_tv);
            ContentCard card = cards.get(i);
            imageView.setImageResource(card.getIconRes());
            textView.setText(card.getTitle());
            container.addView(cardView);
        }
        return container;
    }

    @Override
    public void onClick(View v) {
        if (listener != null) {
            Integer position = (Integer) v.getTag(R.id.rfab__id_content_label_list_item_position);
            // A view without the tag is ignored rather than reported.
            if (position == null)
                return;
            switch (v.getId()) {
                case R.id.content_card_list_item_root_view:
                    // Passes the index from getContentView, which is also the card's index in
                    // cards.
                    listener.onItemClick(position);
                    break;
            }
        }
    }

    public void setList(List<ContentCard> list) {
        // Cleared first, so a null argument throws only after the old cards are gone.
        cards.clear();
        cards.addAll(list);
    }

    public void setOnRapidFloatingActionContentCardListViewListener(OnCardClickListener listener) {
        this.listener = listener;
    }

    public interface OnCardClickListener {
        void onItemClick(int position);
    }
}
