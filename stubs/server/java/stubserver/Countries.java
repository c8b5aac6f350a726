package stubserver;

/** Stand-in for the CMS's countries for the customer's hotels. */
final class Countries {

	static void register() {
		StubServer.route("cms.backend.example/api/ralvoza/v3/countries/get_countries",
				request -> StubServer.data("countries.json"));
	}
}
