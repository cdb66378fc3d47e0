package com.raltetix.rs.activity.edit;

import static org.junit.Assert.assertEquals;

import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RatingBar;

import com.raltetix.rs.activity.huawei.R;
import com.raltetix.rs.gate.GateInfo;
import com.raltetix.stub.gateway.GatewayStandIn;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

/** The close screen's satisfaction survey reaches the gateway with the session's room and the answers given. */
public class CloseSurveyTest extends GatewayFixture {



	@Test
	public void theAnsweredSurveyIsReceivedByTheGateway() throws Exception {
		GatewayStandIn.Session session = gateway.addCode("123456");
		// The session's GATE100M reply, asked as the app asks it once the engine is bound.
		GateInfo.loadSettings();
		GateInfo.getInstance().requestRemote(RuntimeEnvironment.getApplication(), "123456");

		CloseActivity close = Robolectric.buildActivity(CloseActivity.class).setup().get();
		close.findViewById(R.id.survey).performClick();
		((RadioButton) close.findViewById(R.id.q1_a1_radio_btn)).performClick();
		((RatingBar) close.findViewById(R.id.a2_ratingbar)).setRating(4);
		((RatingBar) close.findViewById(R.id.a3_ratingbar)).setRating(2);
		close.findViewById(R.id.q4_a2_checkbox).performClick();
		((EditText) close.findViewById(R.id.content)).setText("Thanks");
		close.findViewById(R.id.end).performClick();
		waitFor(() -> !gateway.getSurveys().isEmpty());

		assertEquals(1, gateway.getSurveys().size());
		GatewayStandIn.Survey survey = gateway.getSurveys().get(0);
		assertEquals(session.roomId, survey.clientId);
		JSONArray q = new JSONObject(survey.json).getJSONArray("questionList");
		StringBuilder answers = new StringBuilder();
		for (int i = 0; i < q.length(); i++) {
			JSONObject o = q.getJSONObject(i);
			answers.append(o.getString("questionId")).append('=').append(o.getString("questionExampleId"))
					.append(o.has("content") ? ":" + o.getString("content") : "").append(' ');
		}
		assertEquals("question1=1 question2=4 question3=2 question4=2 question5=1:Thanks ", answers.toString());
	}
}
