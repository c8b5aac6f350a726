/*
 * Fetches a flight-status JSON document and fills one Flight from it. The request object gives the
 * airline code, flight number and date. The appendix supplies the airport, airline and equipment
 * tables, which are searched by code. The legs in flightStatuses are walked in order to sum the
 * scheduled minutes, take departure data from the first leg and arrival data from the last, and
 * count the stops.
 */
package com.ralvoza.travelguide.services;

import android.content.Context;

import com.ralvoza.travelguide.entities.Flight;
import com.ralvoza.travelguide.helpers.HttpClient;

import org.json.JSONArray;
import org.json.JSONObject;

public class FlightService {

	/**
	 * Returns null for an empty body, and a Flight with only default values when flightStatuses is
	 * empty. When any parse step throws after the Flight is created, the partly filled Flight is
	 * returned.
	 */
	public static Flight getFlightInfo(Context mContext, String url) {
		Flight flightInfo = null;
		try {

			JSONArray flightStatus = null;
			JSONArray airlines = null;
			JSONArray airports = null;
			String responseBody = HttpClient.SendHttpGet(url);
			if (responseBody != null && !responseBody.equals("")) {

				flightInfo = new Flight();
				JSONObject JsonObj = new JSONObject(responseBody);

				flightStatus = JsonObj.getJSONArray("flightStatuses");
				if (flightStatus.length() > 0) {
					JSONObject request = JsonObj.getJSONObject("request");
					if (request != null) {
						JSONObject airline = request.getJSONObject("airline");
						flightInfo.flightName = airline.getString("fsCode");
						JSONObject flight = request.getJSONObject("flight");
						flightInfo.flightNumber = flight.getString("requested");
						JSONObject date = request.getJSONObject("date");
						flightInfo.flightDate = date.getString("interpreted");
					}

					JSONObject appendix = JsonObj.getJSONObject("appendix");
					if (appendix != null) {
						airports = appendix.getJSONArray("airports");

						airlines = appendix.getJSONArray("airlines");

						JSONArray equipments = appendix
								.getJSONArray("equipments");

						// Each entry overwrites airplane, so the last equipment name is the one
						// kept.
						for (int count = 0; count < equipments.length(); count++) {
							JSONObject equipmentsInfo = equipments
									.getJSONObject(count);
							flightInfo.airplane = equipmentsInfo
									.getString("name");
						}
					}

					int totalTime = 0;
					// Each leg's scheduledBlockMinutes is added and totalTime is reformatted on
					// every pass, so after the loop it covers all legs.
					for (int fCount = 0; fCount < flightStatus.length(); fCount++) {
						JSONObject durations = flightStatus.getJSONObject(fCount)
								.getJSONObject("flightDurations");

						totalTime += durations.getInt("scheduledBlockMinutes");
						// Above 60 minutes the text is hours:minutes without zero padding, e.g.
						// 125 gives "2:5"; 60 or less stays plain minutes, e.g. "45".
						if (totalTime > 60) {
							int hrs = (int) Math.floor(totalTime / 60);
							int mins = (int) Math.floor(totalTime % 60);
							flightInfo.totalTime = hrs + ":" + mins;

						} else {

							flightInfo.totalTime = "" + totalTime;
						}

						// The first leg sets the departure time and airport, and the last leg sets
						// the arrival time and airport. For a single leg, the same leg sets all of them.
						if (fCount == 0) {
							JSONObject depatureTime = flightStatus.getJSONObject(fCount).getJSONObject(
									"departureDate");
							flightInfo.departureTime = depatureTime.getString("dateLocal");

							JSONObject arrivalTime = flightStatus
									.getJSONObject(flightStatus.length() - 1).getJSONObject(
											"arrivalDate");
							flightInfo.arrivalTime = arrivalTime
									.getString("dateLocal");

							String fsCode = flightStatus.getJSONObject(fCount)
									.getString("departureAirportFsCode");
							// The loop does not stop at a match, so if several airports share the
							// code, the last one's name is kept.
							for (int aCount = 0; aCount < airports.length(); aCount++) {
								JSONObject airportInfo = airports
										.getJSONObject(aCount);
								String code = airportInfo.getString("fs");
								if (fsCode.equals(code)) {
									flightInfo.departureAirport = airportInfo
											.getString("name");
								}

							}
						}

						if (fCount == flightStatus.length() - 1) {
							String fsCode = flightStatus.getJSONObject(fCount)
									.getString("arrivalAirportFsCode");
							for (int aCount = 0; aCount < airports.length(); aCount++) {
								JSONObject airportInfo = airports
										.getJSONObject(aCount);
								String code = airportInfo.getString("fs");
								if (fsCode.equals(code)) {
									flightInfo.arrivalAirport = airportInfo
											.getString("name");
								}

							}
						}
						String carrierFsCode = flightStatus.getJSONObject(fCount)
								.getString("carrierFsCode");
						// This runs for every leg, so airline ends up as the carrier name of the
						// last leg whose code matches an airline entry.
						for (int j = 0; j < airlines.length(); j++) {

							JSONObject airlinesInfo = airlines.getJSONObject(j);
							String fs = airlinesInfo.getString("fs");

							if (carrierFsCode.equals(fs)) {

								flightInfo.airline = airlinesInfo
										.getString("name");
							}
						}

					}
					// Example: 2 legs give totalStops 1.
					flightInfo.totalStops = flightStatus.length() - 1;

				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return flightInfo;
	}
}
