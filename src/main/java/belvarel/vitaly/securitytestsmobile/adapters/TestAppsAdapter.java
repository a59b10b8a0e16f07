/*
 * Shows a list of BookClass entries in a RecyclerView. Header entries are rendered as a single
 * title, and the rest as cards holding an icon, a short name and a full name. The entry's isHeader
 * flag drives both getItemViewType and the holder built in onCreateViewHolder, and
 * onBindViewHolder fills whichever holder it receives. Card taps pass the entry to the
 * OnBookItemClickListener from the constructor, and swap replaces the list contents.
 */
package belvarel.vitaly.securitytestsmobile.adapters;

import android.content.Context;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.ArrayList;

import belvarel.vitaly.securitytestsmobile.R;
import belvarel.vitaly.securitytestsmobile.classes.BookClass;
import belvarel.vitaly.securitytestsmobile.listeners.OnBookItemClickListener;

public class TestAppsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>{
    /**
     * View type codes derived from each entry's isHeader flag.
     */
    private static final int TYPE_HEADER = 0;
    private static final int TYPE_ITEM = 1;

    /**
     * Refers to the list passed to the constructor; swap changes that list in place.
     */
    private ArrayList<BookClass> mBookClasses = new ArrayList<>();
    private OnBookItemClickListener mClickListener;
    private Context mContext;

    public TestAppsAdapter(ArrayList<BookClass> bookClasses, Context context,
                           OnBookItemClickListener listener){
        mBookClasses = bookClasses;
        mContext = context;
        mClickListener = listener;
    }

    private static class BookViewHolder extends RecyclerView.ViewHolder{
        ImageView mImage;
        TextView mBookText, mFullText;

        BookViewHolder(View view){
            super(view);

            mImage = view.findViewById(R.id.bookImage);
            mBookText = view.findViewById(R.id.minBookText);
            mFullText = view.findViewById(R.id.maxBookText);
        }

        /**
         * Installed on every bind, so a reused holder reports its current entry.
         */
        void bind(final BookClass item, final OnBookItemClickListener listener){
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    listener.onItemClick(item);
                }
            });
        }
    }

    private static class HeaderViewHolder extends RecyclerView.ViewHolder{
        TextView mHeaderText;

        HeaderViewHolder(View view){
            super(view);
            mHeaderText = view.findViewById(R.id.headerText);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RecyclerView.ViewHolder holder;
        // Any non-header type gets the book card layout.
        if (viewType == TYPE_HEADER) {
            View v = LayoutInflater.from(parent.getContext()).inflate
                    (R.layout.book_header_item, parent, false);
            holder = new HeaderViewHolder(v);
        }else {
            View view = LayoutInflater.from(parent.getContext()).inflate
                    (R.layout.book_item, parent, false);
            holder = new BookViewHolder(view);
        }
        return holder;
    }

    @Override
    public int getItemViewType(int position) {
        BookClass bookClass = mBookClasses.get(position);
        return bookClass.isHeader() ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        BookClass bookClass = mBookClasses.get(position);

        // The holder class matches the entry, because both follow the entry's isHeader flag.
        if (holder instanceof HeaderViewHolder) {
            ((HeaderViewHolder) holder).mHeaderText.setText(bookClass.getName());
        }else {
            ((BookViewHolder) holder).bind(bookClass, mClickListener);

            ((BookViewHolder) holder).mBookText.setText(bookClass.getName());
            ((BookViewHolder) holder).mFullText.setText(bookClass.getFullName());
            
            // Each number from 201 to 208 selects one mipmap icon. Any other number leaves the
            // ImageView untouched, keeping whatever image the holder had before.
            switch (bookClass.getNum()){
                case 201: {
                    ((BookViewHolder) holder).mImage.setImageDrawable(ContextCompat.
                            getDrawable(mContext,
                            R.mipmap.ts_ohrana));
                    break;
                }
                case 202: {
                    ((BookViewHolder) holder).mImage.setImageDrawable(ContextCompat.
                            getDrawable(mContext,
                            R.mipmap.ts_vohr));
                    break;
                }
                case 203: {
                    ((BookViewHolder) holder).mImage.setImageDrawable(ContextCompat.
                            getDrawable(mContext,
                            R.mipmap.ts_electro));
                    break;
                }
                case 204: {
                    ((BookViewHolder) holder).mImage.setImageDrawable(ContextCompat.
                            getDrawable(mContext,
                            R.mipmap.ts_prombez));
                    break;
                }
                case 205: {
                    ((BookViewHolder) holder).mImage.setImageDrawable(ContextCompat.
                            getDrawable(mContext,
                            R.mipmap.ts_gun));
                    break;
                }
                case 206: {
                    ((BookViewHolder) holder).mImage.setImageDrawable(ContextCompat.
                            getDrawable(mContext,
                            R.mipmap.ts_inkass));
                    break;
                }
                case 207: {
                    ((BookViewHolder) holder).mImage.setImageDrawable(ContextCompat.
                            getDrawable(mContext,
                            R.mipmap.ts_gazprom));
                    break;
                }
                case 208: {
                    ((BookViewHolder) holder).mImage.setImageDrawable(ContextCompat.
                            getDrawable(mContext,
                            R.mipmap.ts_pochta));
                    break;
                }
            }
        }
    }

    /**
     * Clears the held list, copies data into it and redraws all rows. Passing the held list itself
     * would leave it empty.
     */
    public void swap(ArrayList<BookClass> data){
        mBookClasses.clear();
        mBookClasses.addAll(data);
        notifyDataSetChanged();
    }

    @Override
    public int getItemCount() {
        return mBookClasses.size();
    }
}
