/*
 * Builds a form from the field definitions that fields() returns. onViewCreated walks them in
 * order, seeds the shared values map from any "values" argument, and sends each one by its type to
 * an add… method. That method inflates a row into llFields, shows the current value and writes
 * every edit back into values. Required rows put a predicate into checks through require, and each
 * multi-select adds its own check, which also copies its selection into values. Continue posts a
 * copy of values as the "checkout_fields" result and closes only when every check returns true.
 */
package app.ui.widgets

import android.app.Application
import android.app.DatePickerDialog
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.AutoCompleteTextView
import android.widget.CheckBox
import android.widget.TextView
import android.widget.Toast
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb
import androidx.core.view.ViewCompat
import androidx.core.widget.doAfterTextChanged
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import app.base.ui.BaseBindingFragment
import app.base.ui.DataSetAdapter
import app.dorvezo.android.R
import app.dorvezo.android.dao.SwitchLambda
import app.dorvezo.android.databinding.FragmentCheckoutFieldsBinding
import app.dorvezo.android.databinding.LayoutCustomFieldTextareaBinding
import app.dorvezo.android.network.ApiData
import app.dorvezo.android.network.ApiInterface
import app.dorvezo.android.network.models.checkoutFields.MultipleOptionData
import app.repository.FieldEditorRepository
import app.viewmodel.CheckoutViewModel
import com.google.android.material.textfield.TextInputEditText
import com.google.android.material.textfield.TextInputLayout
import com.google.gson.Gson
import com.google.gson.JsonObject
import com.obvomex.baselibrary.utils.AMSLanguageUtils
import com.obvomex.baselibrary.utils.AMSThemeColorUtils
import core.Repository
import java.util.Calendar
import java.util.Locale

/**
 * The checkout's custom fields (text, textarea, checkbox, dropdown, date, multi-select), as the
 * store setting `ams_checkout_fields` lists them; Continue checks the required ones and hands the
 * values to the checkout screen (fragment result `checkout_fields`).
 */
class CheckoutFieldEditorFragment : BaseBindingFragment<CheckoutViewModel, FragmentCheckoutFieldsBinding, FieldEditorRepository>() {
    /**
     * Text colour for checkbox rows, converted to an ARGB int when each box is created.
     */
    var optionTextColor: Color = AMSThemeColorUtils.defaultPrimaryColor
    var optionBackgroundColor: Color = Color.Transparent
    @JvmField var secondaryColor: Long = AMSThemeColorUtils.defaultSecondaryColor.value.toLong()
    /**
     * Field name to current value as text: checkboxes store "true" or "false", multi-selects a ",
     * "-joined list and dates yyyy-MM-dd. Every row's listener writes here, and Continue posts a
     * copy.
     */
    private val values = LinkedHashMap<String, String>()
    /**
     * Predicates that Continue runs in insertion order. One is added per required single-value
     * field and one per multi-select while the rows are built.
     */
    private val checks = ArrayList<() -> Boolean>()

    override fun provideApplication(): Application = requireActivity().application

    override fun inflateBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding =
        FragmentCheckoutFieldsBinding.inflate(inflater, container, false)

    override fun provideRepository(): Repository = FieldEditorRepository(remoteDataSource.buildApi(ApiInterface::class.java))

    override fun viewModelClass(): Class<CheckoutViewModel> = CheckoutViewModel::class.java

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        binding.amsTitleBar.setTitleBarHeading(getString(R.string.checkout_additional_information))
        binding.amsTitleBar.setTitleBarListener(TitleBarBackListener(this))
        closeOnBack()
        // Values from an earlier visit, if the caller passed them. A missing name or a non-String
        // entry falls back to "" below.
        val saved = arguments?.getSerializable("values") as? HashMap<*, *>
        for (field in fields(requireContext())) {
            val name = field.get("name").asString
            // Seeded before the row is built, so each add… method sees the restored value, or ""
            // rather than null.
            values[name] = saved?.get(name) as? String ?: ""
            val label = field.get("label")?.asString ?: name
            // Only an explicit true makes a field required; a missing "required" leaves it
            // optional.
            val required = field.get("required")?.asBoolean == true
            // Any type not listed, such as "email", gets a plain text row. "radio" reuses the
            // dropdown row with kind 1, and "dropdown" passes kind 0.
            when (field.get("type").asString) {
                "textarea" -> addTextarea(name, label, required, field)
                "checkbox" -> addCheckbox(name, label, required)
                "dropdown", "radio" -> addDropdown(name, label, required, field, if (field.get("type").asString == "radio") 1 else 0)
                "date" -> addDate(name, label, required)
                "multiselect" -> addMultiSelect(name, label, required, field)
                else -> addText(name, label, required, field)
            }
        }
        binding.btnContinue.setOnClickListener {
            // any stops at the first failing check. The result is posted only when all of them ran
            // and passed, so the multi-select checks have refreshed values by then.
            if (checks.any { !it() }) {
                Toast.makeText(requireContext(), R.string.checkout_fill_required, Toast.LENGTH_SHORT).show()
                return@setOnClickListener
            }
            // A HashMap copy is posted, so edits made afterwards on this screen do not reach the
            // bundle.
            requireActivity().supportFragmentManager.setFragmentResult("checkout_fields", Bundle().apply { putSerializable("values", HashMap(values)) })
            close()
        }
    }

    /** Marks a required field's label once its translation is shown. */
    private fun requiredMark(required: Boolean) = TextCallback { view ->
        if (required) when (view) {
            is LayoutCustomFieldTextareaBinding -> view.tvLabel.append(" *")
            is AutoCompleteTextView -> view.hint = "${view.hint} *"
            is CheckBox -> view.append(" *")
        }
    }

    /**
     * The value is read when Continue runs, not now. A blank value, or the literal "false" that an
     * unticked checkbox stores, blocks Continue: "  " and "false" fail, while "abc" passes.
     */
    private fun require(required: Boolean, name: String) {
        if (required) checks.add { values[name].orEmpty().isNotBlank() && values[name] != "false" }
    }

    /**
     * Inflated against llFields with attachToRoot false, so the row gets that parent's layout
     * params, then added by hand and returned for view lookups.
     */
    private fun inflate(layout: Int): View = layoutInflater.inflate(layout, binding.llFields, false).also { binding.llFields.addView(it) }

    private fun addText(name: String, label: String, required: Boolean, field: JsonObject) {
        val row = inflate(R.layout.layout_custom_field_text)
        val edit = ViewCompat.requireViewById<TextInputEditText>(row, R.id.et_value)
        // Text rows append " *" to the label before it goes to downloadLanguageStaticModel. The
        // textarea, checkbox and dropdown rows mark through requiredMark in the callback instead.
        AMSLanguageUtils.downloadLanguageStaticModel(if (required) "$label *" else label) { ViewCompat.requireViewById<TextInputLayout>(row, R.id.til).hint = it }
        val default = field.get("default")?.asString
        // The field's default is used only when no saved value exists; a saved non-empty value
        // wins over it.
        if (values[name].isNullOrEmpty() && !default.isNullOrEmpty()) {
            AMSLanguageUtils.downloadLanguageStaticModel(default, SwitchLambda(16, edit, StringCallback { values[name] = it }))
        } else edit.setText(values[name])
        // From here on, every text change overwrites the stored value.
        edit.doAfterTextChanged { values[name] = it.toString() }
        require(required, name)
    }

    private fun addTextarea(name: String, label: String, required: Boolean, field: JsonObject) {
        val textarea = LayoutCustomFieldTextareaBinding.bind(inflate(R.layout.layout_custom_field_textarea))
        AMSLanguageUtils.downloadLanguageStaticModel(label, SwitchLambda(13, textarea, requiredMark(required)))
        val default = field.get("default")?.asString
        if (values[name].isNullOrEmpty() && !default.isNullOrEmpty()) {
            AMSLanguageUtils.downloadLanguageStaticModel(default, SwitchLambda(17, textarea.etValue, { text: String -> values[name] = text }))
        } else textarea.etValue.setText(values[name])
        textarea.etValue.doAfterTextChanged { values[name] = it.toString() }
        require(required, name)
    }

    private fun addCheckbox(name: String, label: String, required: Boolean) {
        val box = CheckBox(requireContext())
        binding.llFields.addView(box)
        box.setTextColor(optionTextColor.toArgb())
        AMSLanguageUtils.downloadLanguageStaticModel(label, SwitchLambda(14, box, requiredMark(required)))
        // Only the exact string "true" ticks the box; "" or anything else starts unchecked.
        box.isChecked = values[name] == "true"
        // Stores "true" or "false", which require treats as filled and unfilled.
        box.setOnCheckedChangeListener { _, checked -> values[name] = checked.toString() }
        require(required, name)
    }

    private fun addDropdown(name: String, label: String, required: Boolean, field: JsonObject, kind: Int) {
        val dropdown = ViewCompat.requireViewById<AutoCompleteTextView>(inflate(R.layout.layout_custom_field_dropdown), R.id.actv)
        dropdown.setAdapter(ArrayAdapter(requireContext(), android.R.layout.simple_list_item_1, options(field)))
        // Passing false for filter restores the saved choice without filtering the list or opening
        // the suggestions.
        dropdown.setText(values[name], false)
        AMSLanguageUtils.downloadLanguageStaticModel(label, SwitchLambda(15, dropdown, requiredMark(required)))
        dropdown.setOnTouchListener(DropdownTouchListener(dropdown, kind))
        // Kind 0 and kind 1 get different callback types, but both store the picked option text
        // under name.
        dropdown.onItemClickListener = ItemClickListener(if (kind == 0) ItemSelectedCallback { values[name] = it } else { text: String -> values[name] = text }, kind)
        require(required, name)
    }

    private fun addDate(name: String, label: String, required: Boolean) {
        val row = inflate(R.layout.layout_custom_field_text)
        val layout = ViewCompat.requireViewById<TextInputLayout>(row, R.id.til)
        val edit = ViewCompat.requireViewById<TextInputEditText>(row, R.id.et_value)
        // The hint is set directly here, with the star already appended for required fields.
        layout.hint = if (required) "$label *" else label
        layout.endIconMode = TextInputLayout.END_ICON_CUSTOM
        layout.setEndIconDrawable(android.R.drawable.ic_menu_my_calendar)
        edit.isFocusableInTouchMode = true
        // The field can take focus without raising the keyboard, so focus changes reach
        // EndIconFocusListener instead of typing.
        edit.showSoftInputOnFocus = false
        edit.setText(values[name])
        edit.onFocusChangeListener = EndIconFocusListener(this, layout, edit, { date: String -> values[name] = date })
        require(required, name)
    }

    private fun addMultiSelect(name: String, label: String, required: Boolean, field: JsonObject) {
        binding.llFields.addView(TextView(requireContext()).apply { text = if (required) "$label *" else label })
        // Restores the selection by splitting on ", ", the separator the check below joins with.
        // Empty pieces are dropped, so "" gives an empty list.
        val selected = ArrayList(values[name].orEmpty().split(", ").filter { it.isNotEmpty() })
        val list = RecyclerView(requireContext())
        list.layoutManager = LinearLayoutManager(requireContext())
        // Each option starts ticked if it is in selected. The same list goes to CartItemHandler,
        // and the check at Continue reads it back.
        list.adapter = DataSetAdapter(R.layout.item_checkout_option, options(field).map { MultipleOptionData(it, it in selected) }, true,
            CartItemHandler(this, selected, 1))
        binding.llFields.addView(list)
        // Writes the joined selection into values as it runs, so [A, B] becomes "A, B". An
        // optional multi-select passes even with nothing ticked.
        checks.add { values[name] = selected.joinToString(", "); !required || selected.isNotEmpty() }
    }

    /**
     * A field without "options" yields an empty list, which gives an empty dropdown or
     * multi-select.
     */
    private fun options(field: JsonObject) = field.getAsJsonArray("options")?.map { it.asString } ?: emptyList()

    /** Asks for a date; [onPicked] gets it as yyyy-MM-dd. */
    fun showDatePicker(onPicked: FocusRunnable) {
        // The dialog opens on today's date. Calendar months are 0-based, so month index 0 and day
        // 7 come out as "-01-07". Locale.US keeps the digits ASCII.
        val today = Calendar.getInstance()
        DatePickerDialog(requireContext(), { _, year, month, day ->
            onPicked.invoke(String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day))
        }, today.get(Calendar.YEAR), today.get(Calendar.MONTH), today.get(Calendar.DAY_OF_MONTH)).show()
    }

    companion object {
        /** The custom checkout fields the store settings define (`ams_checkout_fields`), or none. */
        fun fields(context: android.content.Context): List<JsonObject> {
            // Returns empty when the settings are missing or no entry has this id. Gson turns the
            // value back into a tree, which must be an array of objects, or asJsonArray throws.
            val setting = ApiData.getInstance().getSettingsData(context)?.firstOrNull { it.id == "ams_checkout_fields" }?.value ?: return emptyList()
            return Gson().toJsonTree(setting).asJsonArray.map { it.asJsonObject }
        }
    }
}
