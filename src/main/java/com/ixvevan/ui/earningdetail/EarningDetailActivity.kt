/*
 * Shows the details of a list of payout earnings passed in through the intent: a toolbar titled by
 * the first earning's date, a header with the summed total, a map thumbnail marking store
 * locations, and a list of jobs and bonuses. onCreate reads the list from the extra that
 * getStartIntent sets and hands it to each setup step in turn. The adapter calls back into
 * onShowChipDisclaimer, which expands a bottom sheet. The sheet's callback fades in an overlay as
 * it slides, and tapping the overlay collapses the sheet again.
 */
package com.ixvevan.ui.earningdetail

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView

import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.RecyclerView

import com.google.android.gms.maps.CameraUpdateFactory.newLatLngBounds
import com.google.android.gms.maps.CameraUpdateFactory.newLatLngZoom
import com.google.android.gms.maps.GoogleMap
import com.google.android.gms.maps.MapsInitializer
import com.google.android.gms.maps.OnMapReadyCallback
import com.google.android.gms.maps.SupportMapFragment
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory.fromResource
import com.google.android.gms.maps.model.LatLngBounds
import com.google.android.gms.maps.model.MarkerOptions
import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetBehavior.BottomSheetCallback
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_COLLAPSED
import com.google.android.material.bottomsheet.BottomSheetBehavior.STATE_EXPANDED
import com.google.android.material.bottomsheet.BottomSheetBehavior.from
import com.ixvevan.R
import com.ixvevan.extensionskt.isThisYear
import com.ixvevan.extensionskt.isToday
import com.ixvevan.gson.payouts.earnings.PayoutEarning
import com.ixvevan.helpers.LocationManager.distanceBetweenLatLngs
import com.ixvevan.ui.earningdetail.adapter.EarningDetailJobBonusAdapter
import com.ixvevan.ui.earningdetail.analytics.trackEarningsChipDescriptionView
import com.ixvevan.ui.earningdetail.analytics.trackEarningsDetailView

import java.text.NumberFormat
import java.text.SimpleDateFormat
import java.util.ArrayList
import java.util.Locale

class EarningDetailActivity : AppCompatActivity(), EarningDetailJobBonusAdapter.Callback {
  private val simpleDateFormatter = SimpleDateFormat("MMM d")
  private val fullDateFormatter = SimpleDateFormat("MMM d, yyyy")
  /**
   * Fixed to the US locale, so an amount of 12.5 renders as "$12.50" whatever the device locale.
   */
  private val currencyFormatter = NumberFormat.getCurrencyInstance(Locale.US)
  private val markerBitmap: BitmapDescriptor by lazy { fromResource(R.drawable.icn_location_marker_with_shadow) }
  /**
   * The fragment is looked up on first use, which must come after setContentView; it throws if the
   * layout lacks the fragment.
   */
  private val mapFragment: SupportMapFragment by lazy {
    supportFragmentManager.findFragmentById(R.id.earningDetailMapView) as? SupportMapFragment
      ?: throw RuntimeException("The SupportMapFragment is missing on the Earning Detail screen!")
  }

  /**
   * Built lazily, so the slide and state callback is registered on first access, either from
   * onShowChipDisclaimer or from an overlay tap.
   */
  private val chipDisclaimerBottomSheet: BottomSheetBehavior<FrameLayout> by lazy {
    from(findViewById<FrameLayout>(R.id.earningDetailChipDisclaimerBottomSheet)).apply {
      addBottomSheetCallback(object : BottomSheetCallback() {
        override fun onSlide(
          bottomSheet: View,
          f: Float
        ) {
          findViewById<View>(R.id.earningDetailOverlayBackground).run {
            visibility = View.VISIBLE
            // The overlay's opacity follows the slide offset, so it darkens as the sheet opens.
            alpha = f
          }
        }

        override fun onStateChanged(
          bottomSheet: View,
          i: Int
        ) {
          // The overlay is hidden only once the sheet is fully collapsed; other states leave it
          // visible.
          if (i == STATE_COLLAPSED) {
            findViewById<View>(R.id.earningDetailOverlayBackground).visibility = View.GONE
          }
        }
      })
    }
  }

  //region Callback
  override fun onShowChipDisclaimer() {
    // Expanding the sheet drives onSlide, which shows the overlay; the disclaimer view is then
    // tracked.
    chipDisclaimerBottomSheet.apply { state = STATE_EXPANDED }
    trackEarningsChipDescriptionView()
  }
  //endregion

  override fun onCreate(savedInstanceState: Bundle?) {
    super.onCreate(savedInstanceState)
    setContentView(R.layout.activity_earning_detail)

    // Throws if the activity was started without the list extra that getStartIntent supplies.
    val payoutEarningList =
      intent.getParcelableArrayListExtra<PayoutEarning>(ARG_BUNDLE_PAYOUT_EARNING_LIST)
        ?: throw RuntimeException("You need to pass the ARG_BUNDLE_PAYOUT_EARNING_LIST parameter!")

    setupToolbar(payoutEarningList)
    setupHeaderSection(payoutEarningList)
    setupRecylcerView(payoutEarningList)
    setupDisclaimerBottomSheet()
  }

  private fun setupDisclaimerBottomSheet() {
    findViewById<View>(R.id.earningDetailOverlayBackground).setOnClickListener {
      // Tapping the overlay while the sheet is open or moving collapses it.
      if (chipDisclaimerBottomSheet.state != STATE_COLLAPSED) {
        chipDisclaimerBottomSheet.state = STATE_COLLAPSED
      }
    }
  }

  private fun setupRecylcerView(payoutEarningList: ArrayList<PayoutEarning>) {
    findViewById<RecyclerView>(R.id.earningDetailRecyclerView).apply {
      adapter = EarningDetailJobBonusAdapter(
        this@EarningDetailActivity,
        this@EarningDetailActivity,
        payoutEarningList
      )
    }
  }

  private fun setupHeaderSection(payoutEarningList: ArrayList<PayoutEarning>) {
    // Amounts are summed as doubles, so 10.25 and 4.75 give 15.0 and display as "$15.00". An empty
    // list gives "$0.00".
    val totalSum = payoutEarningList.map { it.amount.toDouble() }.sum()

    findViewById<TextView>(R.id.earningDetailEarningsTotalTextView).apply {
      text = currencyFormatter.format(totalSum)
    }

    findViewById<TextView>(R.id.earningDetailEarningsSubtitleTextView).apply {
      // A single estimated earning switches the subtitle to the estimate wording. An empty list
      // keeps the plain wording.
      val anyEstimated = payoutEarningList.any { it.isEstimated() }
      text = if (!anyEstimated) getString(R.string.total_earnings)
      else getString(R.string.total_earnings_estimate)
    }

    setupMapThumbnail(payoutEarningList)
  }

  private fun setupMapThumbnail(payoutEarningList: ArrayList<PayoutEarning>) {
    mapFragment.getMapAsync(object : OnMapReadyCallback {
      override fun onMapReady(googleMap: GoogleMap) {
        // Initialization happens before markerBitmap is first read in setupMapMarkers, because
        // that lazy value is built with BitmapDescriptorFactory.
        MapsInitializer.initialize(this@EarningDetailActivity)
        setupMapMarkers(payoutEarningList, googleMap)
      }
    })
  }

  private fun setupMapMarkers(
    payoutEarningList: ArrayList<PayoutEarning>,
    googleMap: GoogleMap
  ) {
    // The job's store location is used first. The bonus's location is used only when the job
    // location is absent, and earnings with neither are dropped.
    payoutEarningList.mapNotNull {
      it.job?.storeLocation ?: it.bonus?.storeLocation
    }.run {
      if (isNotEmpty()) {
        // Map clicks and the map toolbar are disabled, and the fragment view is made
        // non-clickable, so the map acts as a static thumbnail.
        googleMap.run {
          setOnMapClickListener(null)
          uiSettings.isMapToolbarEnabled = false

          LatLngBounds.Builder().run {
            forEach { location ->
              location.latLng?.let {
                addMarker(
                  MarkerOptions()
                    .position(it)
                    .icon(markerBitmap)
                )
                include(it)
              }
            }

            val bounds = build()
            // When the corners of the bounds are less than 1,000 apart by distanceBetweenLatLngs,
            // the camera centres at zoom 12 instead of fitting the bounds. For example, a single
            // location gives zero-size bounds.
            if (distanceBetweenLatLngs(bounds.northeast, bounds.southwest) < 1_000) {
              googleMap.moveCamera(newLatLngZoom(bounds.center, 12f))
            } else {
              // The padding is 12% of the screen width, so a 1080 px wide screen gives 129 px.
              val padding = (resources.displayMetrics.widthPixels * .12).toInt()
              val cameraUpdate = newLatLngBounds(
                LatLngBounds.Builder().also { boundsBuilder ->
                  forEach {
                    it.latLng?.let { boundsBuilder.include(it) }
                  }
                }.build(), padding
              )
              googleMap.moveCamera(cameraUpdate)
            }
          }
        }.also { mapFragment.view?.apply { isClickable = false } }
      } else {
        // With no locations, the whole map container is hidden.
        findViewById<FrameLayout>(R.id.earningDetailMapViewContainer).apply {
          visibility = View.GONE
        }
      }
    }
  }

  private fun setupToolbar(payoutEarningList: ArrayList<PayoutEarning>) {
    setSupportActionBar(findViewById(R.id.earningDetailToolbar))

    // The title comes from the first earning's date: "Today, MMM d" for today, "MMM d" for other
    // dates this year, and "MMM d, yyyy" otherwise. An empty list gives a blank title.
    val title = payoutEarningList.toMutableList().firstOrNull()?.run {
      val earnedDate = getEarnedDate()
      if (earnedDate.isThisYear()) {
        if (earnedDate.isToday()) ("Today, " + simpleDateFormatter.format(earnedDate))
        else simpleDateFormatter.format(earnedDate)
      } else fullDateFormatter.format(earnedDate)
    } ?: ""

    supportActionBar?.run {
      setTitle(title)
      setDisplayHomeAsUpEnabled(true)
      setDisplayShowHomeEnabled(true)
    }

    trackEarningsDetailView(payoutEarningList)
  }

  companion object {
    private const val ARG_BUNDLE_PAYOUT_EARNING_LIST = "ARG_BUNDLE_PAYOUT_EARNING_LIST"

    /**
     * The list is copied into an ArrayList because the extra is read back with
     * getParcelableArrayListExtra. The key is private, so this is the only way shown to supply it.
     */
    fun getStartIntent(
      context: Context,
      payoutEarning: List<PayoutEarning>
    ) = Intent(context, EarningDetailActivity::class.java).apply {
      putExtra(ARG_BUNDLE_PAYOUT_EARNING_LIST, ArrayList<PayoutEarning>().apply {
        addAll(payoutEarning)
      })
    }
  }
}
