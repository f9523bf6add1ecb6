package de.prilavik.garcon.android;

import android.app.Activity;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.ziplinegames.moai.Moai;

import de.prilavik.garcon.android.bvb.R;
import de.prilavik.garcon.android.callback.OrderCallback;
import de.prilavik.garcon.android.facebook.FacebookPoster;
import de.prilavik.garcon.android.order.TableCheckTask;
import de.prilavik.garcon.android.ui.DialogFactory;
import de.prilavik.garcon.entities.Bestellung;
import de.prilavik.garcon.entities.OrderStatus;
import de.prilavik.garcon.entities.WuerfelPromotion;

import java.math.BigDecimal;

/**
 * Hosts the Moai dice game for an order that OrderTask has sent. The game gets the promotion's
 * prices, the card preselected for the drawn price and the logo path. While shown, connection
 * changes and the level sensor are passed to the game. When the player confirms the drawn card,
 * the game calls confirmCard, which confirms the order at its commit URL.
 */
public class MoaiActivity extends Activity implements OrderCallback {

	private MoaiConnectivityReceiver connectivityReceiver;

	private MoaiSensorListener sensorListener;

	private SensorManager sensorManager;

	private View loadingView;

	private TextView statusView;

	private Bestellung order;

	private String commitUrl;

	@Override
	protected void onCreate(final Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.moai_main);
		loadingView = findViewById(R.id.moai_loading);
		statusView = (TextView) findViewById(R.id.moai_status);

		order = getIntent().getParcelableExtra("bestellung");
		commitUrl = getIntent().getStringExtra("commitUrl");
		final WuerfelPromotion promotion = getIntent().getParcelableExtra("promotionSettings");

		connectivityReceiver = new MoaiConnectivityReceiver(this);
		sensorListener = new MoaiSensorListener();
		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);

		// The settings the game reads; the card numbers 1 to 8 follow the prices' order.
		Moai.init(this);
		Moai.setValue("prices", new BigDecimal[] { promotion.getPreis01(), promotion.getPreis02(), promotion.getPreis03(),
				promotion.getPreis04(), promotion.getPreis05(), promotion.getPreis06(), promotion.getPreis07(),
				promotion.getPreis08() });
		Moai.setValue("priceCount", Integer.valueOf(promotion.getAnzahlPreise()));
		Moai.setValue("preselectedCard", Integer.valueOf(getIntent().getIntExtra("preselectedCard", -1)));
		Moai.setValue("logo", getIntent().getStringExtra("img.playcard-logo"));

		refresh();
	}

	@Override
	protected void onResume() {
		super.onResume();
		registerReceiver(connectivityReceiver, new IntentFilter(ConnectivityManager.CONNECTIVITY_ACTION));
		sensorManager.registerListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
				SensorManager.SENSOR_DELAY_GAME);
		Moai.pause(false);
	}

	@Override
	protected void onPause() {
		Moai.pause(true);
		unregisterReceiver(connectivityReceiver);
		sensorManager.unregisterListener(sensorListener);
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		Moai.detach();
		super.onDestroy();
	}

	/**
	 * Called by the game when the player confirms the drawn card.
	 */
	public final void confirmCard() {
		new TableCheckTask(this, this, new FacebookPoster(this), order).execute(commitUrl);
	}

	public final void setLoading(final boolean loading) {
		loadingView.setVisibility(loading ? View.VISIBLE : View.GONE);
	}

	public final void refresh() {
		statusView.setText(order.getStatus() == OrderStatus.BESTELLT ? R.string.moai_bestaetigt : R.string.moai_spielen);
	}

	/**
	 * The order stands confirmed; the game is left after ten seconds.
	 */
	@Override
	public final void onSuccess() {
		order.setStatus(OrderStatus.BESTELLT);
		refresh();
		new MoaiDelayTask(this).execute();
	}

	@Override
	public final void onFailure() {
		DialogFactory.createErrorDialog(this, R.string.moai_fehler).show();
	}
}
