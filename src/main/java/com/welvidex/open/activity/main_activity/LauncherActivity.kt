package com.welvidex.open.activity.main_activity

import android.content.Intent
import android.os.Bundle
import android.util.Log

import com.welvidex.open.R
import com.welvidex.open.activity.AuthActivity
import com.welvidex.open.activity.BaseActivity
import com.welvidex.open.extensions.isNotNull

import io.branch.referral.Branch

/**
 * Entry screen that routes to login, the main view or a specific business, using Branch link data
 * when present.
 */
class LauncherActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_launcher)

    }

    private val branchListener = Branch.BranchReferralInitListener { referringParams, error ->
        if (error == null) {
            Log.i("BRANCH SDK", referringParams.toString())

            try {
                // Throws when the param is missing or not numeric; the catch below swallows it and
                // skips the stored id. MainActivity, already started by onStart, opens the stored
                // business when it shows the list.
                val businessId = Integer.parseInt(referringParams?.getString("business_id")!!)
                rxPreferences.getInteger("requested_business_id").set(businessId)
            } catch (e: Exception) {
                // A missing or invalid business id is ignored
            }
        } else {
            Log.e("BRANCH SDK", error.message)

        }
    }

    override fun onStart() {
        super.onStart()
        // Navigation happens here once per start; the callback only stores a linked business id.
        Branch.sessionBuilder(this).withCallback(branchListener).withData(this.intent?.data).init()

        decideWhereToGo()

    }

    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        // Replacing the stored intent lets the later onStart pass the new link data to Branch
        // instead of the launch intent's.
        this.intent = intent
        Branch.sessionBuilder(this).withCallback(branchListener).reInit()
    }

    private fun getLocallyStoredLastActionBusinessId(): Int {
        return rxPreferences.getInteger("last_action_business_id").get()
    }

    private fun decideWhereToGo() {
        //We check if the user is logged in
        //If so, we check if there is some data left in her Shared Preferences, so the Main Activity can move the user
        //to correct window
        //Otherwise, just load the default one
        if (userIsLoggedIn()) {
            val idBusiness = getLocallyStoredLastActionBusinessId()
            // Only ids above 1 send the user straight to a business; 0, 1 and negatives fall back
            // to the main view.
            if (idBusiness.isNotNull() && idBusiness > 1) {
                goToBusiness(idBusiness)
            } else {
                showMainView()
            }
        } else {
            showLoginView()
        }
    }

    private fun showLoginView() {
        startActivity(Intent(this, AuthActivity::class.java))
    }

    private fun showMainView() {
        startActivity(Intent(this, MainActivity::class.java))
    }

    private fun goToBusiness(id: Int) {
        val intent = Intent(this, MainActivity::class.java)
        intent.putExtra("business_id", id)
        startActivity(intent)
    }

}
