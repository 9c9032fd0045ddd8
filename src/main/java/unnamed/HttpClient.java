package unnamed;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Calendar;
import java.util.Date;
import java.util.Vector;

import javax.microedition.io.Connector;
import javax.microedition.io.HttpConnection;
import javax.microedition.lcdui.Alert;
import javax.microedition.lcdui.AlertType;
import javax.microedition.lcdui.Choice;
import javax.microedition.lcdui.ChoiceGroup;

/**
 * Requests to the order server, and the small conversions the forms and screens share.
 */
final class HttpClient {

	/**
	 * POSTs the form parameters, with the order's session key when there is one, and returns the
	 * body. Gives null when the server cannot be reached or does not answer 200.
	 */
	static String request(String url, OrderInfo orderInfo, String params) {
		HttpConnection connection = null;
		try {
			if (orderInfo != null) {
				params += "&sk=" + Codec.encode(orderInfo.key);
			}
			connection = (HttpConnection) Connector.open(url);
			connection.setRequestMethod(HttpConnection.POST);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			OutputStream out = connection.openOutputStream();
			out.write(params.getBytes("UTF-8"));
			out.close();
			if (connection.getResponseCode() != HttpConnection.HTTP_OK) {
				return null;
			}
			InputStream in = connection.openInputStream();
			ByteArrayOutputStream body = new ByteArrayOutputStream();
			int b;
			while ((b = in.read()) != -1) {
				body.write(b);
			}
			in.close();
			return new String(body.toByteArray(), "UTF-8");
		} catch (Exception ex) {
			return null;
		} finally {
			try {
				if (connection != null) {
					connection.close();
				}
			} catch (Exception ex) {
			}
		}
	}

	static String post(String url, OrderInfo orderInfo, String params) {
		return request(url, orderInfo, params);
	}

	/**
	 * An order's item rows, one a line.
	 */
	static Vector parseList(String text) {
		return new DelimitedList(text, '\n');
	}

	static ChoiceGroup buildChoices(int language) {
		ChoiceGroup group = new ChoiceGroup(Strings.selectLabel[language], Choice.EXCLUSIVE);
		String[] ids = Session.get().savedIds();
		for (int i = 0; i < ids.length; i++) {
			group.append(ids[i], null);
		}
		return group;
	}

	static String selectedValue(ChoiceGroup group) {
		return group.getString(group.getSelectedIndex());
	}

	/**
	 * The date as the server takes it: yyyyMMdd.
	 */
	static String formatDate(Date date) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(date);
		int day = calendar.get(Calendar.YEAR) * 10000 + (calendar.get(Calendar.MONTH) + 1) * 100 + calendar.get(Calendar.DAY_OF_MONTH);
		return String.valueOf(day);
	}

	static void showAlert(MainMidlet midlet, String text) {
		Alert alert = new Alert(null, text, null, AlertType.ERROR);
		alert.setTimeout(Alert.FOREVER);
		midlet.currentForm().setCurrent(alert, midlet.currentForm().getCurrent());
	}

	static void showError(MainMidlet midlet, String text) {
		showAlert(midlet, text);
	}
}
