/*
 * Serializable flight record holding schedule, airports, carrier, aircraft, total time and stop
 * count. The no-argument constructor leaves every field null or zero so callers can fill fields
 * one at a time.
 */
package com.ralvoza.travelguide.entities;

import java.io.Serializable;

public class Flight implements Serializable
{
	public String flightName;
	public String flightNumber;
	public String flightDate;
	public String departureTime;
	public String departureAirport;
	public String arrivalTime;
	public String arrivalAirport;
	public String airline;
	public String airplane;
	public String totalTime;
	public int totalStops;

	public Flight() {
	}
	/**
	 * Assigns each parameter to the field of the same name. Ten of the parameters are Strings, so
	 * swapping two arguments at a call site still compiles but stores the values in the wrong
	 * fields.
	 */
	public Flight(String flightName, String flightNumber, String flightDate,
	String departureTime, String departureAirport, String arrivalTime,
	String arrivalAirport, String airline, String airplane, String totalTime,
	int totalStops) {
		this.flightName = flightName;
		this.flightNumber = flightNumber;
		this.flightDate = flightDate;
		this.departureTime = departureTime;
		this.departureAirport = departureAirport;
		this.arrivalTime = arrivalTime;
		this.arrivalAirport = arrivalAirport;
		this.airline = airline;
		this.airplane = airplane;
		this.totalTime = totalTime;
		this.totalStops = totalStops;
	}
}
