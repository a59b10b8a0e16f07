/*
 * Shows a fixed list of reference documents as tappable rows and opens each one according to its
 * kind. onCreateView fills documentList with ten entries, then setDocumentPanel inflates one row
 * per entry into the panel, choosing an icon and a click action from the entry's DocEnum type.
 * DATA entries open DocumentActivity with the entry attached, LINK entries open the stored URI,
 * and PLAY entries first ask in a dialog before opening a store page for the stored package id.
 * Activity and context lookups fall back to the shared mainActivityReference when the fragment
 * holds none.
 */
package belvarel.vitaly.securitytestsmobile.fragments

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.appcompat.app.AlertDialog
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity

import belvarel.vitaly.securitytestsmobile.R
import belvarel.vitaly.securitytestsmobile.activities.DocumentActivity
import belvarel.vitaly.securitytestsmobile.activities.MainActivity
import belvarel.vitaly.securitytestsmobile.classes.DocClass
import belvarel.vitaly.securitytestsmobile.enums.DocEnum
import belvarel.vitaly.securitytestsmobile.enums.MainFragmentEnum
import belvarel.vitaly.securitytestsmobile.services.mainActivityReference

class DocsFragment : Fragment() {

    companion object {
        fun newFragment(): DocsFragment {
            return DocsFragment()
        }
    }

    /**
     * The store prompt most recently created; each PLAY tap replaces it, and onDestroy dismisses
     * it.
     */
    private var dialog : AlertDialog? = null
    /**
     * Set in onAttach and cleared in onDetach; getFragmentContext prefers it over any other
     * context.
     */
    private var privateContext : Context? = null
    /**
     * Rebuilt on every onCreateView, so its contents always come from loadDocumentList.
     */
    private val documentList : MutableList<DocClass> = mutableListOf()

    /**
     * Returns the hosting activity, or mainActivityReference when the fragment has no activity.
     */
    private fun getFragmentActivity() : FragmentActivity {
        var activity = this.activity
        if (activity == null) activity = mainActivityReference!!

        return activity
    }

    /**
     * Tries the attached context first, then the activity's application context, then the
     * application context of mainActivityReference.
     */
    private fun getFragmentContext() : Context {
        var activityContext = privateContext
        if (activityContext == null) {
            activityContext = activity?.applicationContext
            if (activityContext == null) activityContext = mainActivityReference!!.applicationContext!!
        }

        return activityContext
    }

    private fun loadDocumentList() {
        // Clearing first keeps the list at exactly ten entries however often the view is
        // recreated.
        documentList.clear()

        // Arguments are title, subtitle, a link whose meaning depends on the type (package id for
        // PLAY, URI for LINK, a value carried to DocumentActivity for DATA), and the type.
        documentList.add(DocClass("1. Порядок проведения периодических проверок", "Приказ № 387 от 25.11.2019", "prikaz", DocEnum.DATA))
        documentList.add(DocClass("2. Упражнения по стрельбе на периодической проверке", "Приложение 2 к приказу № 387", "gun", DocEnum.DATA))
        documentList.add(DocClass("3. Применение специальных средств на периодической проверке", "Приложение 3 к приказу № 387", "spec", DocEnum.DATA))
        documentList.add(DocClass("4. Необходимая оборона и крайняя необходимость", "Статьи 37-39 УК", "uk", DocEnum.DATA))
        documentList.add(DocClass("5. Учебный центр «Пример»", "Ссылка на сайт учебного центра", "http://training-center.example", DocEnum.LINK))
        documentList.add(DocClass("6. Закон о частной охранной деятельности", "Закон от 11.03.1992 № 2487-1", "com.example.zakonohrana", DocEnum.PLAY))
        documentList.add(DocClass("7. Закон об оружии", "Федеральный закон от 13.12.1996 № 150-ФЗ", "com.example.zakonorujie", DocEnum.PLAY))
        documentList.add(DocClass("8. КоАП", "Кодекс об административных правонарушениях", "com.example.zakonkoap", DocEnum.PLAY))
        documentList.add(DocClass("9. УК", "Уголовный кодекс", "com.example.zakonukrf", DocEnum.PLAY))
        documentList.add(DocClass("10. ТК", "Трудовой кодекс", "com.example.zakontrud", DocEnum.PLAY))
    }

    @SuppressLint("InflateParams")
    private fun setDocumentPanel(linearPanel : LinearLayout) {
        // Drops existing rows so a second call does not stack a duplicate set.
        linearPanel.removeAllViews()

        documentList.forEach { dc ->
            @SuppressLint("InflateParams")
            val view = LayoutInflater.from(getFragmentActivity()).inflate(R.layout.doc_item, null, false)

            val docText = view.findViewById<TextView>(R.id.docText)
            val smallDocText = view.findViewById<TextView>(R.id.smallDocText)
            val viewDocPic = view.findViewById<ImageView>(R.id.viewDocPic)

            val params = LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT)
            val scale = getFragmentContext().resources.displayMetrics.density
            // Converts a 4 dp margin to pixels, rounding to nearest; at density 2.0 this gives 4 *
            // 2 + 0.5 = 8.5, truncated to 8.
            val pixels = (4 * scale + 0.5f).toInt()
            params.setMargins(pixels, pixels, pixels, pixels)
            view.layoutParams = params

            // Only the icon differs by type; all three branches make the image visible.
            when (dc.type) {
                DocEnum.PLAY -> {
                    viewDocPic.visibility = View.VISIBLE
                    viewDocPic.setImageDrawable(ContextCompat.getDrawable(getFragmentContext(), R.drawable.svg_play))
                }
                DocEnum.LINK -> {
                    viewDocPic.visibility = View.VISIBLE
                    viewDocPic.setImageDrawable(ContextCompat.getDrawable(getFragmentContext(), R.drawable.svg_http))
                }
                DocEnum.DATA -> {
                    viewDocPic.visibility = View.VISIBLE
                    viewDocPic.setImageDrawable(ContextCompat.getDrawable(getFragmentContext(), R.drawable.svg_document))
                }
            }

            docText.text = dc.name
            smallDocText.text = dc.smallName

            // The lambda captures dc, so each row acts on its own entry.
            view.setOnClickListener {
                when(dc.type) {
                    DocEnum.PLAY -> {
                        val builder = AlertDialog.Builder(requireActivity(), R.style.AppCompatAlertDialogStyle)
                        builder.setTitle("Реклама")
                        builder.setMessage("Открыть страницу приложения в магазине Google Play?")
                        builder.setPositiveButton("ДА") { _, _ ->
                            val uri = Uri.parse("market://details?id=" + dc.link)
                            val goToMarket = Intent(Intent.ACTION_VIEW,uri)
                            // NO_HISTORY keeps the store screen off the back stack once the user
                            // leaves it.
                            goToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY or Intent.FLAG_ACTIVITY_MULTIPLE_TASK)
                            try {
                                startActivity(goToMarket)
                            }
                            catch (e: Exception) {
                                // No market app installed: fall back to the web store page
                                startActivity(Intent(Intent.ACTION_VIEW,
                                        Uri.parse("http://play.google.com/store/apps/details?id=" + dc.link)))
                            }
                        }
                        // No action is needed here; the dialog simply closes.
                        builder.setNegativeButton("НЕТ") { _, _ ->

                        }

                        // Kept in a field so onDestroy can dismiss it if it is still showing.
                        dialog = builder.create()
                        dialog?.show()
                    }
                    // Opens the stored URI in whatever app handles ACTION_VIEW for it.
                    DocEnum.LINK -> startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(dc.link)))

                    // The whole entry travels under the DOCUMENT_EXTRA key; putExtra accepting it
                    // means DocClass is Serializable or Parcelable.
                    DocEnum.DATA ->
                        startActivity(Intent(getFragmentContext(), DocumentActivity::class.java).putExtra("DOCUMENT_EXTRA", dc))
                }
            }

            // Rows are appended in list order, so the numbers in the titles match their on-screen
            // positions.
            linearPanel.addView(view)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        privateContext = context
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val view : View = inflater.inflate(R.layout.fragment_docs, container, false)

        // Every row is added to this panel.
        val linearPanel : LinearLayout = view.findViewById(R.id.docLinearPanel)

        (getFragmentActivity() as MainActivity).setSubtitlesBottomImage(MainFragmentEnum.DOCS)

        // The list must be loaded before the panel is built, because setDocumentPanel iterates
        // documentList.
        loadDocumentList()
        setDocumentPanel(linearPanel)

        return view
    }

    override fun onDestroy() {
        super.onDestroy()
        // Dismissing here stops an open prompt from outliving the fragment's window.
        dialog?.dismiss()
    }

    override fun onDetach() {
        super.onDetach()
        // After detaching, getFragmentContext falls back to the activity or mainActivityReference.
        privateContext = null
    }
}
