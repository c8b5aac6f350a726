package stubserver;

/** Stand-in for the blog feed and the Facebook page's RSS feed. */
final class Feeds {

	static void register() {
		StubServer.route("hotelchain.example/apis/coeus_blog.php", request -> StubServer.data("blog.xml"));
		StubServer.route("www.facebook.com/feeds/page.php", request -> StubServer.data("facebook.xml"));
	}
}
