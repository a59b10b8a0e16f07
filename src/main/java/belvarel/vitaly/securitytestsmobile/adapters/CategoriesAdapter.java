/*
 * Feeds a RecyclerView with a list of CategoryClass entries. Header entries are drawn as plain
 * titles, and the rest as category cards whose colour strip, attention icon and extra panel depend
 * on the entry's flags and number. Taps go to the OnCategoryItemClickListener given at
 * construction. For the entry flagged as the educate category, getPercent uses saved preferences
 * and ServiceClass lookups to pick a category guid, then turns its stage progress into a
 * percentage label. swap replaces the list contents and redraws every row.
 */
package belvarel.vitaly.securitytestsmobile.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Build;
import androidx.core.content.res.ResourcesCompat;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Locale;

import belvarel.vitaly.securitytestsmobile.R;
import belvarel.vitaly.securitytestsmobile.classes.BlockClass;
import belvarel.vitaly.securitytestsmobile.classes.CategoryClass;
import belvarel.vitaly.securitytestsmobile.classes.UniversalClass;
import belvarel.vitaly.securitytestsmobile.listeners.OnCategoryItemClickListener;
import belvarel.vitaly.securitytestsmobile.services.ServiceClass;

public class CategoriesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * View type codes: getItemViewType returns one from each entry's isHeader flag, and
     * onCreateViewHolder picks the layout by it.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    /**
     * Holds the very list passed to the constructor, so swap and the caller share and change the
     * same object; positions index straight into it.
     */
    private ArrayList<CategoryClass> mCategoryClasses = new ArrayList<>();
    private OnCategoryItemClickListener mClickListener;
    public AlertDialog mDialog;
    private Context mContext;

    public CategoriesAdapter(ArrayList<CategoryClass> categoryClasses, Context context,
                             Activity activity, OnCategoryItemClickListener listener){
        mCategoryClasses = categoryClasses;
        mClickListener = listener;
        mContext = context;
    }

    /**
     * Card holder. Its views are looked up once here and reset on every bind, because RecyclerView
     * reuses holders across positions.
     */
    private static class ItemViewHolder extends RecyclerView.ViewHolder {
        ImageView mAttentionCategory;
        RelativeLayout mAdvancedLayout;
        FrameLayout mColorFrame;
        TextView mAdvancedCategoryText, mNameCategory, mSmallCategoryText;

        ItemViewHolder(View view){
            super(view);

            mAttentionCategory = view.findViewById(R.id.attentionImageView);
            mAdvancedLayout = view.findViewById(R.id.advancedInfoLayout);
            mColorFrame = view.findViewById(R.id.colorCategoryPanel);
            mAdvancedCategoryText = view.findViewById(R.id.advancedCategoryText);
            mNameCategory = view.findViewById(R.id.nameCategoryText);
            mSmallCategoryText = view.findViewById(R.id.smallCategoryText);
        }

        /**
         * Re-enables the row first, because a previous click disabled it. The listener captures
         * this item, so a rebound holder reports its new entry.
         */
        void bind(final CategoryClass item, final OnCategoryItemClickListener listener){
            itemView.setEnabled(true);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Disabling the row before notifying stops a second tap from firing until the
                    // row is bound again.
                    v.setEnabled(false);
                    listener.onItemClick(item);
                }
            });
        }
    }

    private static class HeaderViewHolder extends RecyclerView.ViewHolder {
        TextView mHeaderText;

        HeaderViewHolder(View view) {
            super(view);
            mHeaderText = view.findViewById(R.id.headerCategoryText);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Any type other than TYPE_HEADER gets the card layout.
        if (viewType == TYPE_HEADER) {
            View v = LayoutInflater.from(parent.getContext()).inflate
                    (R.layout.category_header_item, parent, false);
            holder = new HeaderViewHolder(v);
        }else {
            View view = LayoutInflater.from(parent.getContext()).inflate
                    (R.layout.category_item, parent, false);
            holder = new CategoriesAdapter.ItemViewHolder(view);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        // Position must lie within the list, since get throws for an index past its end.
        CategoryClass categoryClass = mCategoryClasses.get(position);
        return categoryClass.isHeader() ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
        final CategoryClass categoryClass = mCategoryClasses.get(position);

        // The holder class decides the branch, and it matches the entry because both follow the
        // same isHeader flag.
        if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).mHeaderText.setText(categoryClass.getName());
        }else{
            // The font is loaded from assets on every card bind and applied to the name and the
            // extra text.
            Typeface typeface = Typeface.createFromAsset(mContext.getAssets(), "fonts/Roboto-Light.ttf");

            ((ItemViewHolder) holder).mNameCategory.setTypeface(typeface);
            ((ItemViewHolder) holder).mAdvancedCategoryText.setTypeface(typeface);

            ((ItemViewHolder) holder).bind(categoryClass, mClickListener);
            ((ItemViewHolder) holder).mNameCategory.setText(categoryClass.getName());

            ((ItemViewHolder) holder).mSmallCategoryText.setVisibility(View.VISIBLE);
            ((ItemViewHolder) holder).mSmallCategoryText.setText(categoryClass.getSmallText());

            // Visibility is set in both branches, so a reused holder never keeps the icon of an
            // earlier entry.
            if (!categoryClass.isActual()){
                ((ItemViewHolder) holder).mAttentionCategory.setVisibility(View.VISIBLE);
            }else{
                ((ItemViewHolder) holder).mAttentionCategory.setVisibility(View.GONE);
            }

            // An entry flagged both ways takes the educate branch, because that flag is tested
            // first.
            if (categoryClass.isMarathon() || categoryClass.isEducateCategory()) {
                if (categoryClass.isEducateCategory()){
                    // Progress label for the educate card, such as "20%", built by getPercent.
                    String advString = getPercent();
                    ((ItemViewHolder) holder).mAdvancedCategoryText.setText(advString);
                    // setBackground exists from API 16, so older devices take
                    // setBackgroundDrawable instead. A colour resource comes back as a
                    // ColorDrawable.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        ((ItemViewHolder) holder).mColorFrame.setBackground(ResourcesCompat.
                                getDrawable(mContext.getResources(),
                                        R.color.colorPrimary, null));
                    }else{
                        ((ItemViewHolder) holder).mColorFrame.setBackgroundDrawable(ResourcesCompat.
                                getDrawable(mContext.getResources(),
                                        R.color.colorPrimary, null));
                    }
                    ((ItemViewHolder) holder).mAdvancedLayout.setVisibility(View.VISIBLE);
                }else{
                    ((ItemViewHolder) holder).mAdvancedCategoryText.setText(null);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        ((ItemViewHolder) holder).mColorFrame.setBackground(ResourcesCompat.
                                getDrawable(mContext.getResources(),
                                        R.color.colorPrimaryDark, null));
                    }else{
                        ((ItemViewHolder) holder).mColorFrame.setBackgroundDrawable(ResourcesCompat.
                                getDrawable(mContext.getResources(),
                                        R.color.colorPrimaryDark, null));
                    }
                    ((ItemViewHolder) holder).mAdvancedLayout.setVisibility(View.GONE);
                }
            } else {
                ((ItemViewHolder) holder).mAdvancedLayout.setVisibility(View.GONE);
                // Plain categories get a strip colour by number: 1 red, 2 blue, 3 light green. Any
                // other number leaves the background as the holder last had it.
                switch (categoryClass.getNum()) {
                    case 1:
                    {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            ((ItemViewHolder) holder).mColorFrame.setBackground(ResourcesCompat.
                                    getDrawable(mContext.getResources(),
                                            R.color.colorRed, null));
                        }else{
                            ((ItemViewHolder) holder).mColorFrame.setBackgroundDrawable(ResourcesCompat.
                                    getDrawable(mContext.getResources(),
                                            R.color.colorRed, null));
                        }
                        break;
                    }
                    case 2:
                    {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            ((ItemViewHolder) holder).mColorFrame.setBackground(ResourcesCompat.
                                    getDrawable(mContext.getResources(),
                                            R.color.colorBlue, null));
                        }else{
                            ((ItemViewHolder) holder).mColorFrame.setBackgroundDrawable(ResourcesCompat.
                                    getDrawable(mContext.getResources(),
                                            R.color.colorBlue, null));
                        }
                        break;
                    }
                    case 3:
                    {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                            ((ItemViewHolder) holder).mColorFrame.setBackground(ResourcesCompat.
                                    getDrawable(mContext.getResources(),
                                            R.color.colorLightGreen, null));
                        }else{
                            ((ItemViewHolder) holder).mColorFrame.setBackgroundDrawable(ResourcesCompat.
                                    getDrawable(mContext.getResources(),
                                            R.color.colorLightGreen, null));
                        }
                        break;
                    }
                }
            }
        }
    }

    /**
     * Chooses whose progress to show, then turns it into text. The saved educate category is kept
     * unless a block is known and the category belongs to a different one; then that block's top
     * category is used. With no saved category, the top category of the saved block is taken, or
     * else that of the actual block. The guid may end up as "" or null when nothing is found, and
     * it is passed on unchanged.
     */
    private String getPercent(){
        Double resultDouble = 0.0;
        String chooseCategoryGuid = "";
        int block_category_id, all_stage_count;
        BlockClass blockClass;
        UniversalClass categoryClass;

        String category_guid = ServiceClass.
                getSharedPrefString(mContext.
                            getString(R.string.EDUCATE_CATEGORY_GUID_PREF), mContext);
        String block_guid;

        // Empty text counts the same as a missing preference.
        if (category_guid != null && ! category_guid.equals("")) {
            block_guid = ServiceClass.getSharedPrefString(mContext.
                                getString(R.string.BLOCK_PREF), mContext);
            if (block_guid != null && ! block_guid.equals("")) {
                blockClass = ServiceClass.getBlockByGuid(mContext, block_guid);
                // Id of the block that the saved category belongs to.
                block_category_id = ServiceClass.getBlockIdByCategoryGuid
                                            (mContext, category_guid);

                if (blockClass != null) {
                    // A block id of 0 is accepted like a match, so the saved category stays.
                    if (block_category_id == 0 || block_category_id == blockClass.getId()) {
                     /*   В качестве категории оставляем выбранную*/
                        chooseCategoryGuid = category_guid;
                    } else {
                        categoryClass = ServiceClass.
                                            getTopCategoryFromBlock(mContext, blockClass.getId());
                        // A block with no top category leaves an empty guid.
                        if (categoryClass == null) {
                            chooseCategoryGuid = "";
                        } else {
                            chooseCategoryGuid = categoryClass.getGuid();
                        }
                    }
                }else{
                    /*  Блок не найден.
                        В качестве категории оставляем выбранную*/
                    chooseCategoryGuid = category_guid;
                }
            }else{
                /*  Проверяем: совпадает ли категория с активным блоком*/
                blockClass = ServiceClass.getActualBlock(mContext);
                block_category_id = ServiceClass.getBlockIdByCategoryGuid(mContext, category_guid);

                if (blockClass != null) {
                    if (block_category_id == 0 || block_category_id == blockClass.getId()) {
                     /* В качестве категории оставляем выбранную*/
                        chooseCategoryGuid = category_guid;
                    } else {
                     /*   "Категория не совпадает с активным блоком
                          В качестве категории ставим вершину активного блока"*/
                        categoryClass = ServiceClass.
                                            getTopCategoryFromBlock(mContext, blockClass.getId());
                        if (categoryClass == null) {
                            chooseCategoryGuid = "";
                        } else {
                            chooseCategoryGuid = categoryClass.getGuid();
                        }
                    }
                }else{
                    /*  Активного блока нет.
                        В качестве категории оставляем выбранную*/
                    chooseCategoryGuid = category_guid;
                }
            }
        }else {
            block_guid = ServiceClass.getSharedPrefString(mContext.
                                getString(R.string.BLOCK_PREF), mContext);
            if (block_guid != null && !block_guid.equals("")){
                /*  Блок выбран и известен
                    Находим вершину блока*/
                blockClass = ServiceClass.getBlockByGuid(mContext, block_guid);
                if (blockClass != null){
                    categoryClass = ServiceClass.
                                        getTopCategoryFromBlock(mContext, blockClass.getId());
                    if (categoryClass == null) {
                        // In this branch a missing top category yields null rather than the empty
                        // string used above.
                        chooseCategoryGuid = null;
                    } else {
                        chooseCategoryGuid = categoryClass.getGuid();
                    }
                }else{
                    /*  Блок не найден
                        Находим вершину активного блока*/
                    blockClass = ServiceClass.getActualBlock(mContext);
                    // If the actual block is missing too, the guid keeps its initial empty value.
                    if (blockClass != null){
                        categoryClass = ServiceClass.
                                            getTopCategoryFromBlock(mContext, blockClass.getId());
                        if (categoryClass == null) {
                            chooseCategoryGuid = null;
                        } else {
                            chooseCategoryGuid = categoryClass.getGuid();
                        }
                    }
                }
            }else{
                /*  Блок вообще не выбирался
                    Находим вершину активного блока*/
                blockClass = ServiceClass.getActualBlock(mContext);
                // With no actual block, the guid stays at its initial empty value.
                if (blockClass != null){
                    categoryClass = ServiceClass.
                                        getTopCategoryFromBlock(mContext, blockClass.getId());
                    if (categoryClass == null) {
                        chooseCategoryGuid = null;
                    } else {
                        chooseCategoryGuid = categoryClass.getGuid();
                    }
                }
            }
        }

        // A finished category shows 100% without reading its stages.
        boolean isEducateFinish = ServiceClass.
                isEducateFinishByCategoryGuid(mContext, chooseCategoryGuid);
        String resultPercentText;

        if (isEducateFinish){
            resultPercentText = "100%";
        }else{
            int stage_num = ServiceClass.getCurrentStageByCategoryGuid(mContext, chooseCategoryGuid);
            all_stage_count = ServiceClass.getMaxStageByCategoryGuid(mContext, chooseCategoryGuid);

            // A total of zero stages gives 0% and avoids dividing by zero.
            if (all_stage_count == 0) {
                resultPercentText = "0%";
            } else {
                // Stage 0 or 1 means no stage has been completed yet.
                if (stage_num == 1 || stage_num == 0) {
                    resultPercentText = "0%";
                } else {
                    // Stages before the current one over the total. For example, stage 3 of 10
                    // gives (3 - 1) / 10 * 100 = 20.0, which is formatted with no decimals in the
                    // device locale as "20%".
                    resultDouble = ((double) (stage_num - 1) / all_stage_count) * 100;
                    resultPercentText = String.format(Locale.getDefault(), "%.0f",
                            (Double.isNaN(resultDouble)) ? 0.0 : resultDouble) + "%";
                }
            }
        }

        return resultPercentText;
    }

    /**
     * Clears, then refills the held list, which is also the caller's original list. Passing that
     * same list object would leave it empty. notifyDataSetChanged then rebinds all rows.
     */
    public void swap(ArrayList<CategoryClass> data){
        mCategoryClasses.clear();
        mCategoryClasses.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mCategoryClasses.size();
    }
}
