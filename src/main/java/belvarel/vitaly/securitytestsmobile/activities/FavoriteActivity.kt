/*
 * Lists the starred reference questions of the current category. The user can unstar them, start a
 * test built from them, and switch or update the category from a bottom sheet. onResume and every
 * category change go through loadFavorites, which refills the shared rows list and then calls
 * showCount. A star tap first changes the stored star and, only on success, drops the row through
 * removeRow. The adapter reads rows directly, so every change to rows is followed by a notify
 * call.
 */
package belvarel.vitaly.securitytestsmobile.activities

import android.content.Intent
import android.os.Bundle
import android.text.Html
import android.view.MenuItem
import android.view.View
import android.widget.Button
import android.widget.Toast
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import com.google.android.material.bottomsheet.BottomSheetBehavior
import belvarel.vitaly.securitytestsmobile.R
import belvarel.vitaly.securitytestsmobile.adapters.OnStarClickListener
import belvarel.vitaly.securitytestsmobile.adapters.QuestionListAdapter
import belvarel.vitaly.securitytestsmobile.classes.CategoryClass
import belvarel.vitaly.securitytestsmobile.classes.UniversalClass
import belvarel.vitaly.securitytestsmobile.databinding.ActivityFavoriteBinding
import belvarel.vitaly.securitytestsmobile.services.chooseCategory
import belvarel.vitaly.securitytestsmobile.services.createFavoriteTest
import belvarel.vitaly.securitytestsmobile.services.getCategoryTest
import belvarel.vitaly.securitytestsmobile.services.getChoosenActualCategory
import belvarel.vitaly.securitytestsmobile.services.getCurrentCategory
import belvarel.vitaly.securitytestsmobile.services.getQuestionCountTextByNumber
import belvarel.vitaly.securitytestsmobile.services.getReferenceQuestions
import belvarel.vitaly.securitytestsmobile.services.getSharedPrefBoolean
import belvarel.vitaly.securitytestsmobile.services.setQuestionStar
import belvarel.vitaly.securitytestsmobile.services.setBackToolbar
import belvarel.vitaly.securitytestsmobile.services.updateSaveCategory

/** The favourite questions of the current category, a test of them and the category choice. */
class FavoriteActivity : AppCompatActivity() {

    private lateinit var binding: ActivityFavoriteBinding
    private lateinit var currentCategory: CategoryClass
    private lateinit var testButton: Button
    /**
     * This list is handed to the adapter and is only filled and emptied in place, never replaced,
     * because the adapter keeps this same instance.
     */
    private val rows = mutableListOf<UniversalClass>()

    /**
     * Built when the activity object is built, before onCreate, since it needs only rows and the
     * listener.
     */
    private val adapter = QuestionListAdapter(rows, object : OnStarClickListener {
        override fun onStarClick(isStared: Boolean, universalClass: UniversalClass) {
            // The new star value is the opposite of the shown one. The row goes only when
            // setQuestionStar reports success, so a failed write leaves the list as it was.
            if (setQuestionStar(applicationContext, universalClass, !isStared)) removeRow(universalClass)
        }
    })

    /** Every row here is a favourite, so a star tap unstars it and the row goes. */
    private fun removeRow(item: UniversalClass) {
        // The row is found by equality, because the listener passes the item, not its position.
        val position = rows.indexOf(item)
        rows.removeAt(position)
        adapter.notifyItemRemoved(position)
        showCount()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        binding = ActivityFavoriteBinding.inflate(layoutInflater)
        setContentView(binding.root)

        setBackToolbar(binding.toolBarFavorite, "Избранное")
        binding.favoriteList.layoutManager = LinearLayoutManager(this)
        binding.favoriteList.adapter = adapter
        binding.topFavoriteText.setText(R.string.reference_favorite_hint)

        // Assigned here, before the first loadFavorites in onResume, because showCount changes its
        // visibility.
        testButton = findViewById(R.id.favoriteTestButton)
        // The test is built from currentCategory at tap time, so a category chosen after onCreate
        // is used.
        testButton.setOnClickListener {
            startActivity(
                Intent(applicationContext, TestActivity::class.java)
                    .putExtra("TEST_EXTRA", createFavoriteTest(getCategoryTest(currentCategory), applicationContext))
            )
        }

        val sheet = binding.bottomIncludeLayout
        // The filter panel and both sheet buttons open the category choice; after a choice the
        // list is reloaded for the new category.
        listOf(binding.categoryFilterPanel, sheet.changeCategoryButton, sheet.changeCategoryHelpButton).forEach { view ->
            view.setOnClickListener { chooseCategory { loadFavorites() } }
        }
        listOf(sheet.warningButton, sheet.warningHelpButton).forEach { it.setOnClickListener { updateWarningCategory() } }
        // The preference is read only here, so changing it takes effect the next time the screen
        // is created.
        if (getSharedPrefBoolean(getString(R.string.HIDE_CATEGORY_PANEL_PREF), applicationContext))
            BottomSheetBehavior.from(sheet.bottomSheet).state = BottomSheetBehavior.STATE_HIDDEN
    }

    override fun onResume() {
        super.onResume()
        loadFavorites()
    }

    /** Reloads the current category and its favourites; the test may have changed the stars. */
    private fun loadFavorites() {
        currentCategory = getCurrentCategory(applicationContext)
        binding.topCategoryText.text = currentCategory.name
        // An outdated category (isActual false) shows the warning image, the warning button and
        // the update panel; an actual one hides all three.
        binding.attentionCategoryImage.visibility = if (currentCategory.isActual) View.GONE else View.VISIBLE
        binding.bottomIncludeLayout.apply {
            fullCategoryText.text = currentCategory.name
            changeCategoryButton.text = currentCategory.shortName
            warningButton.visibility = if (currentCategory.isActual) View.GONE else View.VISIBLE
            updateWarningPanel.visibility = warningButton.visibility
        }
        rows.clear()
        // Only starred questions of the category are kept: for example, 40 reference questions
        // with 3 stars give 3 rows.
        rows.addAll(getReferenceQuestions(applicationContext, currentCategory.id).filter { it.isStared })
        adapter.notifyDataSetChanged()
        showCount()
    }

    /** As on the education screen: offers the actual category of the same short name, when there is one. */
    private fun updateWarningCategory() {
        val actual = getChoosenActualCategory(applicationContext, currentCategory.shortName)
        val builder = AlertDialog.Builder(this, R.style.AppCompatAlertDialogStyle)
        // An id of 0 is treated as no actual category with the same short name, so only an
        // explanation is shown and there is no update button. After a successful update the screen
        // reloads for the new current category.
        if (actual.id != 0) {
            builder.setTitle("Обновление категории").setMessage(Html.fromHtml("<div>Категория <b>" + currentCategory.name +
                "</b> устарела</div> <div>Обновить на актуальную категорию <b>" + actual.name + "</b>?</div>", Html.FROM_HTML_MODE_LEGACY))
                .setPositiveButton("Обновить") { _, _ ->
                    if (updateSaveCategory(applicationContext, actual.guid)) loadFavorites()
                    else Toast.makeText(this, "Ошибка загрузки категории", Toast.LENGTH_SHORT).show()
                }
        } else {
            builder.setTitle("Категория не актуальна").setMessage(Html.fromHtml("<div>Категория <b>" + currentCategory.name +
                "</b> больше не используется на тестировании</div>", Html.FROM_HTML_MODE_LEGACY))
        }
        // Both dialog variants share the cancel button, which just closes the dialog.
        builder.setNeutralButton("Отмена", null).show()
    }

    private fun showCount() {
        val count = rows.size
        // The same count text goes to both the header and the sheet.
        val countText = "$count ${getQuestionCountTextByNumber(count)} в избранном"
        binding.smallCategoryText.text = countText
        binding.bottomIncludeLayout.questionsCountText.text = countText
        // At zero the empty-state view shows and the test button hides, so no test can start with
        // no questions.
        binding.nothingFavorite.visibility = if (count == 0) View.VISIBLE else View.GONE
        testButton.visibility = if (count == 0) View.GONE else View.VISIBLE
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            finish()
            return true
        }
        return super.onOptionsItemSelected(item)
    }
}
