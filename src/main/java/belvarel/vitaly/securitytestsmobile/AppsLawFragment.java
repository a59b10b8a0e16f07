/*
 * Shows a fixed list of legal reference apps in a vertical RecyclerView and opens each app's store
 * page when a row is tapped. onCreate turns on options-menu callbacks, and onCreateView inflates
 * the layout and wires TestAppsAdapter with the list from getAllBooks and a click listener.
 * onOptionsItemSelected maps the toolbar Up button to the activity's back action. The list is
 * rebuilt each time the view is created, and the fragment keeps no state in fields.
 */
package belvarel.vitaly.securitytestsmobile;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

import belvarel.vitaly.securitytestsmobile.adapters.TestAppsAdapter;
import belvarel.vitaly.securitytestsmobile.classes.BookClass;
import belvarel.vitaly.securitytestsmobile.listeners.OnBookItemClickListener;

public class AppsLawFragment extends Fragment {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without this call the fragment is not offered menu item selections, so
        // onOptionsItemSelected would never see the Up button (android.R.id.home).
        setHasOptionsMenu(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_apps_law, container, false);

        RecyclerView mBooksRecycleView = view.findViewById(R.id.books_recycle_view);
        // The list is built once and not changed afterwards, so the RecyclerView's own size need
        // not be recomputed when adapter content changes.
        mBooksRecycleView.setHasFixedSize(true);

        RecyclerView.LayoutManager mLayoutManager = new LinearLayoutManager(getActivity());
        mBooksRecycleView.setLayoutManager(mLayoutManager);

        // The adapter gets the application context rather than the activity. The click listener
        // receives the BookClass of the tapped row, and that item's getLink() value is used as the
        // store package id.
        RecyclerView.Adapter mAdapter = new TestAppsAdapter(getAllBooks(), getActivity().getApplicationContext(),
                new OnBookItemClickListener() {
            @Override
            public void onItemClick(BookClass item) {
                Uri uri = Uri.parse("market://details?id=" + item.getLink());
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                // NO_HISTORY keeps the opened store screen out of the back stack once the user
                // leaves it.
                goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                        Intent.FLAG_ACTIVITY_MULTIPLE_TASK);
                try {
                    startActivity(goToMarket);
                } catch (Exception e) {
                    // If no app accepts the market URI, startActivity throws
                    // (ActivityNotFoundException among others), so the same id is opened as an
                    // http web page instead. This second call is outside the try, so an exception
                    // it throws propagates to the caller.
                    startActivity(new Intent
                            (Intent.ACTION_VIEW,Uri.parse
                                    ("http://play.google.com/store/apps/details?id="
                                            + item.getLink())));
                }
            }
        });
        mBooksRecycleView.setAdapter(mAdapter);
        return view;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result;
        // Only the Up button is handled here and reported as consumed. Any other id goes to the
        // default Fragment handling, which returns false unless a subclass overrides it.
        switch (item.getItemId()) {
            case android.R.id.home:
                getActivity().onBackPressed();
                result = true;
                break;
            default:
                result = super.onOptionsItemSelected(item);
                break;
        }
        return result;
    }

    /**
     * Builds the list in display order with ids grouped by hundreds (100s, 200s, 300s). Each group
     * begins with an entry that has a null description and link and true as its last argument.
     * Every other entry carries a package name and false.
     */
    private ArrayList<BookClass> getAllBooks() {
        ArrayList<BookClass> books = new ArrayList<>();
        books.add(new BookClass(100, "Кодексы РФ и Конституция",
                null, null, true));
        books.add(new BookClass(101, "Уголовный кодекс",
                "Уголовный кодекс Российской Федерации в виде удобного справочника",
                "com.example.lawapps.zakonukrf", false));
        books.add(new BookClass(102, "Трудовой кодекс",
                "Трудовой кодекс Российской Федерации в виде удобного справочника",
                "com.example.lawapps.zakontrud", false));
        books.add(new BookClass(103, "КоАП РФ",
                "Кодекс Российской Федерации об административных правонарушениях в виде удобного справочника",
                "com.example.lawapps.zakonkoap", false));
        books.add(new BookClass(104, "Уголовно-процессуальный кодекс",
                "Уголовно-процессуальный кодекс Российской Федерации в виде удобного справочника",
                "com.example.lawapps.zakonupk", false));
        books.add(new BookClass(105, "Конституция РФ и гимн",
                "Конституция Российской Федерации в виде удобного справочника и гимн РФ (текст и музыка)",
                "com.example.lawapps.constitution", false));

        books.add(new BookClass(200, "Федеральные законы",
                null, null, true));
        books.add(new BookClass(201, "ФЗ о национальной гвардии",
                "Федеральный закон РФ «О войсках национальной гвардии Российской Федерации» в виде удобного справочника",
                "com.example.lawapps.zakongvardiya", false));
        books.add(new BookClass(202, "ФЗ об оружии",
                "Федеральный закон РФ «Об оружии» в виде удобного справочника",
                "com.example.lawapps.zakonorujie", false));
        books.add(new BookClass(203, "ФЗ о ведомственной охране",
                "Федеральный закон РФ «О ведомственной охране» в виде удобного справочника",
                "com.example.lawapps.zakonvohr", false));
        books.add(new BookClass(204, "ФЗ о полиции",
                "Федеральный закон РФ «О полиции» в виде удобного справочника",
                "com.example.lawapps.zakonpolice", false));
        books.add(new BookClass(205, "ФЗ о государственной охране",
                "Федеральный закон РФ «О государственной охране» в виде удобного справочника",
                "com.example.lawapps.zakongosohrana", false));
        books.add(new BookClass(206, "ФЗ о ФСБ",
                "Федеральный закон РФ «О федеральной службе безопасности» в виде удобного справочника",
                "com.example.lawapps.zakonfsb", false));
        books.add(new BookClass(207, "ФЗ о персональных данных",
                "Федеральный закон РФ «О персональных данных» в виде удобного справочника",
                "com.example.lawapps.zakonpersonal", false));
        books.add(new BookClass(208, "ФЗ о коллекторах",
                "Федеральный закон РФ «О защите прав и законных интересов физических лиц при осуществлении деятельности по возврату просроченной задолженности и о внесении изменений в Федеральный закон «О микрофинансовой деятельности и микрофинансовых организациях» в виде удобного справочника",
                "com.example.lawapps.zakoncollector", false));

        books.add(new BookClass(300, "Законы РФ",
                null, null, true));

        books.add(new BookClass(301, "Закон о частной охране",
                "Закон «О частной детективной и охранной деятельности в РФ» в виде удобного справочника",
                "com.example.lawapps.zakonohrana", false));
        books.add(new BookClass(302, "Закон о защите прав потребителей",
                "Закон «О защите прав потребителей» в виде удобного справочника",
                "com.example.lawapps.zakonconsumer", false));
        // A new list is returned on each call, so every onCreateView hands the adapter its own
        // copy.
        return books;
    }
}
