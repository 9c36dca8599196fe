/*
 * Lets a user pick a backend environment and an optional PR number, previews the resulting base
 * URL, and saves the choice through QaDashboardViewModel. onCreate registers observers and
 * listeners first, then asks the view model to load the stored configuration. The loaded values
 * are pushed into the radio group and text field, whose listeners copy them into the view model's
 * edit fields and redraw the preview. Applying saves those edit fields and then ends the whole
 * process.
 */
package com.ixvevan.ui.qa

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.view.View
import android.widget.Button
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.textfield.TextInputEditText
import com.ixvevan.R
import com.ixvevan.ui.qa.viewmodel.QaDashboardViewModel

class QaDashboardActivity : AppCompatActivity() {

    /**
     * Created on first access and obtained through ViewModelProvider, so the same instance and its
     * edit fields survive configuration changes of this activity.
     */
    private val viewModel by lazy { ViewModelProvider(this).get(QaDashboardViewModel::class.java) }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_qa_dashboard)
        setupViewModel()
        setupToolbar()
        setupButton()
        setupRadioGroup()
        setupEditTextListner()
        // Called last: LiveData delivers to these observers only once the activity is started, by
        // which time the radio and text listeners exist, so the loaded values reach
        // editEnvironment and editCustomPR through them.
        viewModel.fetchCurrentConfiguration()
    }

    private fun setupEditTextListner() {
        // Each callback copies the whole field text into editCustomPR and refreshes the preview,
        // so setText from the customPR observer is handled like typing; afterTextChanged runs
        // last, so editCustomPR ends each edit holding the current text.
        findViewById<TextInputEditText>(R.id.qaDashboardPrNumberEditText).addTextChangedListener(object: TextWatcher{
            override fun beforeTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                viewModel.editCustomPR = p0.toString()
                onUpdatePreviewUrl()
            }

            override fun onTextChanged(p0: CharSequence?, p1: Int, p2: Int, p3: Int) {
                viewModel.editCustomPR = p0.toString()
                onUpdatePreviewUrl()
            }

            override fun afterTextChanged(p0: Editable?) {
                viewModel.editCustomPR = p0.toString()
                onUpdatePreviewUrl()
            }
        })
    }

    private fun setupRadioGroup() {
        val group = findViewById<RadioGroup>(R.id.qaDashboardEnvironmentRadioGroup)
        group.setOnCheckedChangeListener(object : RadioGroup.OnCheckedChangeListener{
            override fun onCheckedChanged(group: RadioGroup?, i: Int) {
                // Matches the checked id against the three buttons; any other id, such as -1 when
                // the group is cleared, leaves editEnvironment unchanged but still refreshes the
                // preview.
                when (i) {
                    findViewById<RadioButton>(R.id.qaDashboardRadioProdCheck).id -> {
                        viewModel.editEnvironment = "prod"
                    }
                    findViewById<RadioButton>(R.id.qaDashboardRadioDevCheck).id -> {
                        viewModel.editEnvironment = "dev"
                    }
                    findViewById<RadioButton>(R.id.qaDashboardRadioStageCheck).id -> {
                        viewModel.editEnvironment = "staging"
                    }
                }

                onUpdatePreviewUrl()
            }
        })
    }

    /**
     * Recomputes the URL from the edit fields, not from baseUrl. With a blank or whitespace-only
     * PR it picks a fixed per-environment address, falling back to the production one for an empty
     * or unknown environment. Otherwise it builds a preview host: environment "staging" with PR
     * "123" gives the segment "stage-pr123".
     */
    private fun onUpdatePreviewUrl() {
        val previewTextView = findViewById<TextView>(R.id.qaDashboardPreviewUrlTextView)
        val enteredBaseUrl = if(viewModel.editCustomPR.isBlank()) {
            when (viewModel.editEnvironment) {
                "staging" -> "https://api.stage.sampleco.example/v2/"
                "dev" -> "https://api.dev.sampleco.example/v2/"
                else -> "https://api.prod.sampleco.example/v2/"
            }
        } else {
            val env = when(viewModel.editEnvironment) {
                "prod" -> "master"
                "dev" -> "dev"
                "staging" -> "stage"
                else -> ""
            }
            "https://sampleco-backend-$env-pr${viewModel.editCustomPR}.dev.preview.example/api/v2/"
        }
        previewTextView.text = enteredBaseUrl
    }

    private fun setupToolbar() {
        val toolbar = findViewById<Toolbar>(R.id.qaDashboardToolbar)
        setSupportActionBar(toolbar)
        supportActionBar?.setDisplayHomeAsUpEnabled(true)
        supportActionBar?.setDisplayShowHomeEnabled(true)
    }

    private fun setupButton() {
        findViewById<Button>(R.id.qaDashboardApplyBtn).setOnClickListener(object: View.OnClickListener{
            override fun onClick(view: View?) {
                onApplyButtonClicked()
            }
        })
    }

    /**
     * Saves first, then closes every activity in the task and terminates the process with status
     * 0, so no state from the old configuration stays in memory.
     */
    private fun onApplyButtonClicked() {
        viewModel.saveChanges()
        finishAffinity()
        System.exit(0)
    }

    private fun setupViewModel() {
        // Writes the stored base URL straight into the preview; any later listener call replaces
        // it with the URL computed by onUpdatePreviewUrl.
        viewModel.baseUrl.observe(this, object: Observer<String?>{
            override fun onChanged(s: String?) {
                val urlTextview: TextView = findViewById(R.id.qaDashboardPreviewUrlTextView)
                urlTextview.text = s
            }
        })
        viewModel.customPR.observe(this, object: Observer<String?>{
            override fun onChanged(s: String?) {
                // setText triggers the TextWatcher above, which copies the value into
                // editCustomPR; a null value leaves the field empty.
                findViewById<TextInputEditText>(R.id.qaDashboardPrNumberEditText).setText(s)
            }
        })
        viewModel.environment.observe(this, object : Observer<QaDashboardViewModel.EnvironmentState>{
            override fun onChanged(state: QaDashboardViewModel.EnvironmentState?) {
                // Checking a button fires the group listener, which sets editEnvironment; a null
                // state checks nothing and leaves editEnvironment empty.
                if(state == QaDashboardViewModel.EnvironmentState.Production) {
                    findViewById<RadioGroup>(R.id.qaDashboardEnvironmentRadioGroup)
                        .check(findViewById<RadioButton>(R.id.qaDashboardRadioProdCheck).id)
                } else if(state == QaDashboardViewModel.EnvironmentState.Development) {
                    findViewById<RadioGroup>(R.id.qaDashboardEnvironmentRadioGroup)
                        .check(findViewById<RadioButton>(R.id.qaDashboardRadioDevCheck).id)
                } else if(state == QaDashboardViewModel.EnvironmentState.Staging) {
                    findViewById<RadioGroup>(R.id.qaDashboardEnvironmentRadioGroup)
                        .check(findViewById<RadioButton>(R.id.qaDashboardRadioStageCheck).id)
                }
            }
        })
    }

    companion object {
        /**
         * Builds an explicit intent for this screen; the caller starts it.
         */
        fun getStartIntent(context: Context): Intent {
            return Intent(context, QaDashboardActivity::class.java)
        }
    }

}
