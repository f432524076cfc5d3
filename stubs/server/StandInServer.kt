/*
 * Stand-in for the app's own store-and-content server (the "ams" WordPress/WooCommerce API that
 * ApiInterface calls), which can not be had. JDK HttpServer on 127.0.0.1 and a free port, one
 * handler per ApiInterface method on its ApiPaths path, state in memory, built afresh from
 * stubs/server/seed.json at each start(). Tests and the start set System property "app.server" to
 * the URL start() returns. The purchase check stands in for the store's billing check: nothing is
 * paid unless a test calls markPurchased(token, productId) itself.
 *
 * Seed values other tests may use:
 *   app_token / app_key / admin "key" header: "demo-client" (API.AMS_CLIENT_ID); admin token "admin-demo-token"
 *   users: id 1 alice / alice@example.com / secret123 (US, 250 points); id 2 bob / bob@example.com / secret456 (FR, 40 points)
 *   coupons: SAVE10 10 %; FIVEOFF 5.00 off from a 50.00 subtotal; OLDCODE expired; ONCE usage limit reached
 *   shipping: US flat_rate 5.00 + 0.50 per item, free_shipping from 50.00, local_pickup, tax 10 %; elsewhere flat_rate 15.00, no tax
 *   products 11-20 (11 and 16 variable, 13 and 18 out of stock); posts 201-204 (en), 211-214 (fr); pages 401-404, 411-414; orders 1001-1003
 */
package standin

import app.dorvezo.android.network.ApiPaths
import com.google.gson.Gson
import com.google.gson.JsonArray
import com.google.gson.JsonElement
import com.google.gson.JsonObject
import com.google.gson.JsonParser
import com.google.gson.JsonPrimitive
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.io.File
import java.math.BigDecimal
import java.math.BigDecimal.ZERO
import java.math.RoundingMode
import java.net.InetSocketAddress
import java.net.URI
import java.net.URLDecoder
import java.security.MessageDigest
import java.security.SecureRandom
import java.time.LocalDate
import java.time.LocalDateTime
import java.time.format.DateTimeFormatter
import javax.crypto.Mac
import javax.crypto.spec.SecretKeySpec

class Fail(val status: Int, val code: String, message: String) : Exception(message)

class Res(val body: Any?, val status: Int = 200, val headers: Map<String, String> = emptyMap())

class Req(val ex: HttpExchange, val path: List<String>, val query: Map<String, String>, val body: JsonObject) {
    val base get() = "http://" + ex.requestHeaders.getFirst("Host") + "/"
    fun q(k: String) = query[k]?.takeIf { it.isNotEmpty() }
    fun bearer() = ex.requestHeaders.getFirst("Authorization")?.removePrefix("Bearer ")?.trim()
}

object StandInServer {
    private val gson = Gson()
    private val random = SecureRandom()
    private val email = Regex("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")
    private val links = setOf("url", "target_url", "src", "source_url", "featured_image", "link", "avatar_url", "image", "app_icon")
    private val routes = ArrayList<Triple<String, Regex, (Req) -> Any?>>()
    private val lock = Any()
    private var server: HttpServer? = null
    private lateinit var db: JsonObject
    private val tokens = HashMap<String, Long>()
    private val purchases = HashMap<String, String>()

    /** Stops any earlier instance, loads the seed afresh and serves on 127.0.0.1; returns the base URL. */
    @Synchronized
    fun start(): String {
        stop()
        synchronized(lock) {
            db = JsonParser.parseString(File(System.getProperty("basedir") ?: ".", "stubs/server/seed.json").readText()).asJsonObject
            tokens.clear(); purchases.clear()
        }
        val s = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        s.createContext("/") { handle(it) }
        s.start()
        server = s
        return "http://127.0.0.1:${s.address.port}/"
    }

    @Synchronized
    fun stop() {
        server?.stop(0)
        server = null
    }

    /** Tests only: the store reports a purchase of productId under this token (once). */
    fun markPurchased(token: String, productId: String) {
        synchronized(lock) { purchases[token] = productId }
    }

    private fun handle(ex: HttpExchange) {
        val path = ex.requestURI.rawPath.trimStart('/')
        val res = try {
            val (route, m) = routes.firstNotNullOfOrNull { r -> r.second.matchEntire(path)?.takeIf { r.first == ex.requestMethod }?.let { r to it } }
                ?: throw Fail(404, "rest_no_route", "No route for ${ex.requestMethod} /$path")
            val query = ex.requestURI.rawQuery.orEmpty().split('&').filter { it.isNotEmpty() }
                .map { it.split('=', limit = 2).map { s -> URLDecoder.decode(s, "UTF-8") } }
                .groupBy({ it[0] }, { it.getOrElse(1) { "" } }).mapValues { it.value.joinToString(",") }
            val text = ex.requestBody.readBytes().toString(Charsets.UTF_8)
            val body = if (text.isBlank()) JsonObject() else JsonParser.parseString(text).asJsonObject
            val req = Req(ex, m.groupValues.drop(1).map { URLDecoder.decode(it, "UTF-8") }, query, body)
            val out = synchronized(lock) { route.third(req) }
            (out as? Res ?: Res(out)).let { Res(abs(gson.toJsonTree(it.body), req.base), it.status, it.headers) }
        } catch (f: Fail) {
            // Errors carry code, message and status at the top level of the body, whereas the
            // WordPress REST API nests the status in a data object, as {"code", "message", "data":
            // {"status"}}.
            Res(obj("code" to f.code, "message" to f.message, "status" to f.status), f.status)
        } catch (e: RuntimeException) {
            // Any other runtime exception in a handler, such as a number that does not parse or a
            // key missing from the seed, is answered here with 400 rest_invalid_param, whereas
            // WordPress answers faults inside the server with 500.
            Res(obj("code" to "rest_invalid_param", "message" to e.toString(), "status" to 400), 400)
        }
        val bytes = gson.toJson(res.body).toByteArray()
        res.headers.forEach { (k, v) -> ex.responseHeaders.add(k, v) }
        ex.responseHeaders.add("Content-Type", "application/json; charset=UTF-8")
        ex.sendResponseHeaders(res.status, bytes.size.toLong())
        ex.responseBody.use { it.write(bytes) }
    }

    private fun on(verb: String, path: String, handler: (Req) -> Any?) {
        routes += Triple(verb, Regex(path.split(Regex("\\{\\w+}")).joinToString("([^/]+)") { Regex.escape(it) }), handler)
    }

    // ---- helpers ----
    private val app get() = db.getAsJsonObject("app")
    private val rewards get() = db.getAsJsonObject("rewards")
    private fun arr(k: String): JsonArray = db.getAsJsonArray(k)
    private fun objs(k: String) = arr(k).map { it.asJsonObject }
    private fun JsonObject.s(k: String): String? = get(k)?.takeUnless { it.isJsonNull }?.asString
    private fun JsonObject.n(k: String) = s(k)?.takeIf { it.isNotEmpty() }?.let(::BigDecimal)
    private fun JsonObject.id() = get("id").asLong
    private fun JsonObject.ids(k: String) = getAsJsonArray(k)?.map { it.asLong }.orEmpty()
    private fun JsonObject.flag(k: String) = get(k)?.asBoolean == true
    private fun obj(vararg p: Pair<String, Any?>) = JsonObject().apply { p.forEach { (k, v) -> if (v != null) add(k, gson.toJsonTree(v)) } }
    private fun money(x: BigDecimal) = x.setScale(2, RoundingMode.HALF_UP).toPlainString()
    private fun ids(s: String?) = s?.let { Regex("\\d+").findAll(it).map { m -> m.value.toLong() }.toSet() }
    private fun hex(b: ByteArray) = b.joinToString("") { "%02x".format(it) }
    private fun sha(s: String) = hex(MessageDigest.getInstance("SHA-256").digest(s.toByteArray()))
    private fun newToken() = hex(ByteArray(16).also(random::nextBytes))
    private fun nextId(k: String) = (objs(k).maxOfOrNull { it.id() } ?: 0) + 1
    private fun now() = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss"))
    private fun lang(l: String?) = l?.take(2)?.lowercase()?.takeIf { JsonPrimitive(it) in app.getAsJsonArray("languages") } ?: app.s("default_language")
    private fun setting(id: String) = objs("settings").first { it.s("id") == id }.get("value")
    private fun fail(status: Int, code: String, message: String): Nothing = throw Fail(status, code, message)

    /** Relative links in the seed become links on this server. */
    private fun abs(e: JsonElement, base: String): JsonElement {
        if (e.isJsonArray) e.asJsonArray.forEach { abs(it, base) }
        if (e.isJsonObject) e.asJsonObject.entrySet().forEach { en ->
            val v = en.value
            if (en.key in links && v.isJsonPrimitive && v.asString.isNotEmpty() && !v.asString.startsWith("http")) en.setValue(JsonPrimitive(base + v.asString)) else abs(v, base)
        }
        return e
    }

    private fun slice(r: Req, all: List<JsonElement>): List<JsonElement> {
        // A per_page outside 1 to 100 is quietly clamped, and a page past the end gives an empty
        // list, whereas the WordPress REST post endpoints reject both with a 400 error.
        val per = (r.q("per_page")?.toInt() ?: 10).coerceIn(1, 100)
        return all.drop(((r.q("page")?.toInt() ?: 1).coerceAtLeast(1) - 1) * per).take(per)
    }

    private fun paged(r: Req, all: List<JsonElement>): Res {
        val per = (r.q("per_page")?.toInt() ?: 10).coerceIn(1, 100)
        // Totals go out as X-Total and X-TotalPages, whereas WordPress and WooCommerce name these
        // headers X-WP-Total and X-WP-TotalPages.
        return Res(slice(r, all), 200, mapOf("X-Total" to "${all.size}", "X-TotalPages" to "${(all.size + per - 1) / per}"))
    }

    /** Sorts by the request's orderby (one of by's keys, else def) and order (date, rating and popularity run newest/highest first). */
    private fun by(f: (JsonObject) -> Comparable<*>?) = compareBy(f)

    private fun sort(l: List<JsonObject>, r: Req, def: String, by: Map<String, Comparator<JsonObject>>): List<JsonObject> {
        val o = r.q("orderby")?.takeIf { it in by } ?: def
        val s = l.sortedWith(by.getValue(o))
        return if (r.q("order")?.lowercase() == "desc" || r.q("order") == null && o in setOf("date", "rating", "popularity")) s.reversed() else s
    }

    // ---- accounts ----
    private fun userById(id: Long?) = objs("users").find { it.id() == id }
    private fun userByName(name: String?) = objs("users").find { it.s("username").equals(name, true) || it.s("email").equals(name, true) }
    private fun optUser(r: Req) = userById(tokens[r.bearer()])
    private fun user(r: Req) = optUser(r) ?: fail(401, "rest_not_logged_in", "Sign in first")
    private fun own(r: Req, id: String?) = user(r).also { if (it.s("id") != id) fail(403, "rest_forbidden", "Not your account") }
    private fun appAuth(r: Req) { if (r.q("app_token") != app.s("client_id")) fail(401, "invalid_app_token", "Unknown app") }
    private fun admin(r: Req): String {
        val t = r.bearer()
        if (t == null || JsonPrimitive(t) !in app.getAsJsonArray("admin_tokens") || r.ex.requestHeaders.getFirst("key") != app.s("client_id")) fail(401, "invalid_admin_token", "Admin sign-in needed")
        return t
    }

    private fun login(u: JsonObject): JsonObject {
        val t = newToken()
        tokens[t] = u.id()
        val name = listOfNotNull(u.s("first_name"), u.s("last_name")).filter { it.isNotBlank() }.joinToString(" ").ifEmpty { u.s("username") }
        return obj("user_id" to u.s("id"), "token" to t, "email" to u.s("email"), "display_name" to name)
    }

    private fun profile(u: JsonObject) = u.deepCopy().apply { listOf("salt", "password_hash", "bookmarks", "points").forEach { remove(it) } }

    // ---- catalogue ----
    private fun product(id: String) = objs("products").find { it.s("id") == id } ?: fail(404, "rest_product_invalid_id", "No product $id")
    private fun price(i: JsonObject) = i.n(if (i.flag("on_sale")) "sale_price" else "regular_price")!!
    private fun reviews(id: Long) = objs("reviews").filter { it.get("product_id").asLong == id }
    private fun average(id: Long) = reviews(id).let { rs -> if (rs.isEmpty()) ZERO else rs.sumOf { it.get("rating").asInt }.toBigDecimal().divide(rs.size.toBigDecimal(), 2, RoundingMode.HALF_UP) }
    private fun sold(id: Long) = objs("orders").sumOf { o -> o.getAsJsonArray("line_items").map { it.asJsonObject }.filter { it.get("product_id").asLong == id }.sumOf { it.get("quantity").asInt } }
    private fun subtree(cat: Long): Set<Long> = setOf(cat) + objs("categories").filter { it.get("parent").asLong == cat }.flatMap { subtree(it.id()) }
    private fun inCategory(cat: Long?) = objs("products").filter { p -> cat == null || p.ids("categories").any(subtree(cat)::contains) }
    private fun attrIds(p: JsonObject, slug: String?) = p.getAsJsonObject("attr").getAsJsonArray(slug)?.map { it.asLong }.orEmpty()

    /** A product or variation as the app's Value / ProductListResponse reads it. */
    private fun view(p: JsonObject, parent: Long = 0): JsonObject = p.deepCopy().apply {
        listOf("attr", "variations").forEach { remove(it) }
        val stock = p.get("stock_quantity").asInt
        addProperty("price", money(price(p)))
        addProperty("parent_id", parent)
        addProperty("stock_status", if (stock > 0) "instock" else "outofstock")
        addProperty("average_rating", money(average(p.id())))
        addProperty("rating_count", reviews(p.id()).size)
        add("attributes", gson.toJsonTree(objs("attributes").filter { attrIds(p, it.s("slug")).isNotEmpty() }.map { a ->
            obj("id" to a.id(), "name" to a.s("name"), "slug" to a.s("slug"), "options" to a.getAsJsonArray("terms").map { it.asJsonObject }.filter { it.id() in attrIds(p, a.s("slug")) }.map { it.s("name") })
        }))
        p.getAsJsonArray("variations")?.let { v -> addProperty("ams_default_variation_id", v[0].asJsonObject.id()) }
    }

    /** The product (or variation) a cart or order line names, with its product. */
    private fun item(li: JsonObject): Pair<JsonObject, JsonObject> {
        val p = objs("products").find { it.s("id") == li.s("product_id") } ?: fail(400, "invalid_product", "No product ${li.s("product_id")}")
        val vid = li.s("variation_id")?.toLongOrNull() ?: 0
        if (vid == 0L) return p to p
        return p to (p.getAsJsonArray("variations")?.map { it.asJsonObject }?.find { it.id() == vid } ?: fail(400, "invalid_variation", "No variation $vid"))
    }

    private fun category(c: JsonObject) = c.deepCopy().apply { addProperty("count", inCategory(c.id()).size) }

    // ---- content ----
    private fun post(p: JsonObject, r: Req) = obj(
        "id" to p.id(), "author" to p.get("author"), "date" to p.s("date"), "modified" to p.s("date"), "slug" to p.s("slug"),
        "status" to "publish", "sticky" to false, "type" to (p.s("type") ?: "post"), "format" to "standard", "link" to p.s("slug") + "/",
        "featured_image" to p.s("featured_image"), "categories" to p.get("categories"), "title" to obj("rendered" to p.s("title")),
        "content" to obj("protected" to false, "rendered" to p.s("content")), "excerpt" to obj("protected" to false, "rendered" to p.s("excerpt")),
        "_embedded" to if (r.query.containsKey("_embed")) obj(
            "author" to objs("authors").filter { it.id() == p.get("author").asLong }.map { obj("name" to it.s("name")) },
            "wp:featuredmedia" to listOf(obj("source_url" to p.s("featured_image")))) else null)

    private fun page(p: JsonObject) = obj(
        "id" to p.id(), "title" to obj("rendered" to p.s("title")), "status" to "publish", "parent" to p.get("parent"), "type" to "page",
        "slug" to p.s("slug"), "menu_order" to p.get("menu_order"), "link" to p.s("slug") + "/", "content" to obj("protected" to false, "rendered" to p.s("content")))

    // ---- shop ----
    /** A coupon by code with the discount it gives on sub (null when no subtotal is known); 404/400 when it can not be used. */
    private fun coupon(code: String?, sub: BigDecimal?): Pair<JsonObject, BigDecimal?> {
        // Only the expiry date, the overall usage limit and the minimum subtotal are checked,
        // whereas WooCommerce also enforces a maximum amount, per-user limits, and product and
        // email restrictions on a coupon.
        val c = objs("coupons").find { it.s("code").equals(code, true) } ?: fail(404, "invalid_coupon", "Coupon \"$code\" does not exist")
        c.s("date_expires")?.let { if (LocalDate.parse(it) < LocalDate.now()) fail(400, "coupon_expired", "This coupon has expired") }
        c.get("usage_limit")?.let { if ((c.getAsJsonArray("used_by")?.size() ?: 0) >= it.asInt) fail(400, "coupon_used_up", "This coupon has been used up") }
        val min = c.n("minimum_amount")
        if (sub == null) return c to null
        if (min != null && sub < min) fail(400, "coupon_minimum", "This coupon needs a subtotal of ${money(min)}")
        val a = c.n("amount")!!
        return c to if (c.s("discount_type") == "percent") (sub * a).movePointLeft(2) else a.min(sub)
    }

    private fun zone(country: String?) = objs("shipping_zones").find { z -> z.getAsJsonArray("countries").let { it.size() == 0 || country != null && JsonPrimitive(country) in it } }

    /** The methods a zone offers for this subtotal and item count, priced, with their tax. */
    private fun methods(z: JsonObject?, sub: BigDecimal, qty: Int): List<JsonObject> {
        if (z == null) return emptyList()
        return z.getAsJsonArray("methods").map { it.asJsonObject }.filter { sub >= (it.n("min_amount") ?: ZERO) }.map { m ->
            val cost = (m.n("cost") ?: ZERO) + (m.n("per_item") ?: ZERO) * qty.toBigDecimal()
            val tax = if (m.flag("taxable")) cost * z.n("tax_rate")!!.movePointLeft(2) else ZERO
            obj("id" to m.s("id"), "title" to m.s("title"), "method_id" to m.s("method_id"), "cost" to money(cost), "tax" to money(tax))
        }
    }

    /** Points a user redeems against cap: the points actually used and the discount they give. */
    private fun redeem(u: JsonObject, points: Int, cap: BigDecimal): Pair<Int, BigDecimal> {
        val balance = u.get("points").asInt
        if (points <= 0 || points > balance) fail(400, "invalid_points", "You can redeem 1 to $balance points")
        val rp = rewards.n("redeem_points")!!
        val ra = rewards.n("redeem_amount")!!
        val d = (points.toBigDecimal() * ra).divide(rp, 2, RoundingMode.HALF_UP).min(cap).min(rewards.n("max_discount")!!).max(ZERO)
        return (d * rp).divide(ra, 0, RoundingMode.CEILING).toInt() to d
    }

    init {
        // ---- accounts ----
        on("POST", ApiPaths.LOGIN) { r ->
            appAuth(r)
            val u = userByName(r.body.s("username") ?: r.body.s("email"))
            if (u == null || sha(u.s("salt") + r.body.s("password")) != u.s("password_hash")) fail(401, "invalid_login", "Wrong username or password")
            login(u)
        }
        on("POST", ApiPaths.REGISTER) { r ->
            appAuth(r)
            val b = r.body
            val mail = b.s("email").orEmpty()
            if (b.s("register_type") != "0") fail(400, "social_not_supported", "Only email sign-up is offered")
            if (!mail.matches(email) || b.s("password").orEmpty().length < 6) fail(400, "invalid_data", "A valid email and a password of 6 characters or more are needed")
            if (objs("users").any { it.s("email").equals(mail, true) }) fail(409, "email_exists", "An account with this email exists")
            var name = mail.substringBefore('@')
            var i = 1
            while (userByName(name) != null) name = mail.substringBefore('@') + ++i
            val salt = newToken().take(16)
            val u = obj("id" to nextId("users"), "username" to name, "email" to mail, "salt" to salt, "password_hash" to sha(salt + b.s("password")),
                "first_name" to b.s("first_name").orEmpty(), "last_name" to b.s("last_name").orEmpty(), "phone" to b.s("phone").orEmpty(),
                "billing" to obj("email" to mail), "shipping" to JsonObject(), "avatar_url" to "", "ams_wishlist" to JsonArray(), "bookmarks" to JsonArray(), "points" to 0)
            arr("users").add(u)
            login(u)
        }
        on("POST", ApiPaths.VERIFY_USER) { r ->
            appAuth(r)
            val u = userByName(r.body.s("username")) ?: fail(404, "invalid_username", "No account with this name")
            val e = u.s("email")!!
            // No mail goes out from here; the reply only shows the account's address masked after
            // its first letter.
            obj("exists" to true, "message" to "Reset link sent to ${e.take(1)}***${e.substring(e.indexOf('@'))}")
        }
        on("GET", ApiPaths.USER) { r -> profile(own(r, r.q("user_id"))) }
        on("POST", ApiPaths.USER_UPDATE) { r ->
            val u = own(r, r.q("user_id"))
            r.body.s("email")?.let { e ->
                if (!e.matches(email)) fail(400, "invalid_email", "Not a valid email")
                if (objs("users").any { it.id() != u.id() && it.s("email").equals(e, true) }) fail(409, "email_exists", "This email is in use")
            }
            r.body.entrySet().forEach { (k, v) ->
                when {
                    k in setOf("first_name", "last_name", "email", "phone") -> u.add(k, v)
                    k == "billing" || k == "shipping" -> v.asJsonObject.entrySet().forEach { (f, x) -> u.getAsJsonObject(k).add(f, x) }
                    k.startsWith("billing_") || k.startsWith("shipping_") -> u.getAsJsonObject(k.substringBefore('_')).add(k.substringAfter('_'), v)
                }
            }
            profile(u)
        }
        on("GET", ApiPaths.AUTH_COOKIES) { r ->
            val id = own(r, r.q("user_id")).s("id")
            val exp = System.currentTimeMillis() / 1000 + 2 * 86400
            val mac = Mac.getInstance("HmacSHA256").apply { init(SecretKeySpec(r.bearer()!!.toByteArray(), "HmacSHA256")) }
            obj("cookies" to listOf("ams_logged_in=$id|$exp|${hex(mac.doFinal("$id$exp".toByteArray()))}; Path=/; HttpOnly"), "expires" to exp)
        }

        // ---- bookmarks and wishlist ----
        fun postIds(r: Req) = r.body.getAsJsonArray("post_ids")?.map { it.asString.removeSuffix(".0") }.orEmpty()
        on("POST", ApiPaths.BOOKMARK_ADD) { r ->
            val list = own(r, r.q("user_id")).getAsJsonArray("bookmarks")
            val ids = postIds(r).onEach { id -> if (objs("posts").none { it.s("id") == id }) fail(404, "rest_post_invalid_id", "No post $id") }
            ids.filter { JsonPrimitive(it) !in list }.distinct().forEach { list.add(it) }
            list
        }
        on("POST", ApiPaths.BOOKMARK_REMOVE) { r ->
            val list = own(r, r.path[0]).getAsJsonArray("bookmarks")
            postIds(r).forEach { list.remove(JsonPrimitive(it)) }
            list
        }
        on("POST", ApiPaths.WISHLIST_REMOVE) { r ->
            val list = own(r, r.body.s("user_id")).getAsJsonArray("ams_wishlist")
            list.remove(JsonPrimitive(r.path[0]))
            list
        }
        on("POST", ApiPaths.WISHLIST_REMOVE.replace("/remove", "/add")) { r ->
            val list = own(r, r.body.s("user_id")).getAsJsonArray("ams_wishlist")
            product(r.path[0])
            if (JsonPrimitive(r.path[0]) !in list) list.add(r.path[0])
            list
        }

        // ---- content ----
        on("GET", ApiPaths.DEFAULT_DATA) { r ->
            if (r.q("app_key") != app.s("app_key")) fail(404, "unknown_app", "No app for this key")
            db.getAsJsonObject("default_data").deepCopy().apply {
                add("api_version_info", obj(
                    "api_ams_wc_get_custom_posts" to obj("apiUrl" to r.base + ApiPaths.CUSTOM_POSTS),
                    "api_ams_wc_get_search_products" to obj("apiUrl" to r.base + ApiPaths.SEARCH_PRODUCTS),
                    "api_ams_wc_get_product_attributes_and_terms" to obj("apiUrl" to r.base + ApiPaths.PRODUCT_ATTRIBUTES),
                    "api_ams_wc_get_all_categories" to obj("apiUrl" to r.base + ApiPaths.ALL_CATEGORIES)))
                addProperty("aws_url", r.base + "icons")
                addProperty("currency_symbol", setting("woocommerce_currency_symbol").asString.map { "&#${it.code};" }.joinToString(""))
            }
        }
        on("GET", ApiPaths.SETTINGS) { r -> arr("settings").deepCopy().onEach { s -> if (s.asJsonObject.s("id") == "ams_wc_cart_url") s.asJsonObject.addProperty("value", r.base + "cart/") } }
        on("GET", ApiPaths.INIT) { r -> db.getAsJsonObject("dashboard").getAsJsonArray(lang(r.q("lang"))) }
        on("GET", ApiPaths.MENU) { r -> db.getAsJsonObject("menus").getAsJsonObject(lang(r.q("locale"))).getAsJsonArray(r.q("location") ?: "") ?: fail(404, "unknown_menu", "No menu at ${r.q("location")}") }
        on("GET", ApiPaths.ASYNC_DASHBOARD) { r ->
            val ps = objs("products")
            val lang = app.s("default_language")
            when (r.q("key")) {
                "recent_products" -> ps.sortedByDescending { it.s("date_created") }
                "featured_products" -> ps.filter { it.flag("featured") }
                "sale_products" -> ps.filter { it.flag("on_sale") }
                "top_rated" -> ps.sortedByDescending { average(it.id()) }
                "product_categories" -> null
                "post_categories" -> return@on objs("post_categories").map { c -> c.deepCopy().apply { addProperty("count", objs("posts").count { it.s("lang") == lang && c.id() in it.ids("categories") }) } }
                else -> fail(404, "unknown_block", "No dashboard block ${r.q("key")}")
            }?.map { view(it) }?.take(r.q("limit")?.toInt() ?: 10) ?: objs("categories").map(::category)
        }
        on("GET", ApiPaths.WEBVIEW_DATA) { r ->
            val path = URI(r.q("url").orEmpty()).path.orEmpty().trimStart('/')
            objs("webview_rules").filter { path.startsWith(it.s("prefix")!!) }.maxBy { it.s("prefix")!!.length }.deepCopy().apply { remove("prefix") }
        }
        on("GET", ApiPaths.POSTS) { r ->
            val cats = ids(r.q("categories"))
            val inc = ids(r.q("include") ?: r.q("include[]"))
            val s = r.q("search")
            val l = objs("posts").filter {
                // The search matches title and content only, whereas WordPress search also looks
                // in the excerpt.
                it.s("type") == null && it.s("lang") == lang(r.q("lang")) && (cats == null || it.ids("categories").any(cats::contains)) &&
                    (inc == null || it.id() in inc) && (s == null || (it.s("title") + it.s("content")).contains(s, true))
            }
            paged(r, sort(l, r, "date", mapOf("date" to by { it.s("date") }, "title" to by { it.s("title") })).map { post(it, r) })
        }
        on("GET", ApiPaths.POST_DETAILS + "{id}") { r -> post(objs("posts").find { it.s("id") == r.path[0] } ?: fail(404, "rest_post_invalid_id", "No post ${r.path[0]}"), r) }
        on("GET", ApiPaths.CUSTOM_POSTS + "/{type}") { r ->
            val t = db.getAsJsonObject("default_data").getAsJsonArray("post_types").map { it.asJsonObject }.find { pt -> listOf("slug", "rest_base").any { pt.s(it) == r.path[0] } }
                ?: fail(404, "unknown_post_type", "No post type ${r.path[0]}")
            val l = objs("posts").filter { p ->
                (p.s("type") ?: "post") == t.s("slug") && (p.s("lang") == null || p.s("lang") == lang(r.q("lang"))) &&
                    t.getAsJsonArray("taxonomies").all { tx -> ids(r.q(tx.asString))?.let { p.ids(if (tx.asString == "category") "categories" else tx.asString).any(it::contains) } ?: true }
            }
            paged(r, l.sortedByDescending { it.s("date") }.map { post(it, r) })
        }
        on("GET", ApiPaths.PAGES) { r ->
            val parent = r.q("parent")?.toLong()
            val s = r.q("search")
            val l = objs("pages").filter { it.s("lang") == lang(r.q("lang")) && (parent == null || it.get("parent").asLong == parent) && (s == null || it.s("title")!!.contains(s, true)) }
            paged(r, sort(l, r, "menu_order", mapOf("menu_order" to by { it.get("menu_order").asInt }, "title" to by { it.s("title") })).map(::page))
        }
        on("GET", ApiPaths.PAGE_DETAILS) { r ->
            val id = ids(r.q("include[]") ?: r.q("include") ?: r.q("page_id"))?.firstOrNull()
            val t = r.q("page_title")
            listOfNotNull(objs("pages").find { it.id() == id } ?: t?.let { objs("pages").find { p -> p.s("title") == t } }).map(::page)
        }

        // ---- catalogue ----
        on("GET", ApiPaths.SEARCH_PRODUCTS) { r ->
            r.q("parent")?.let { return@on product(it).let { p -> p.getAsJsonArray("variations")?.map { v -> view(v.asJsonObject, p.id()) }.orEmpty() } }
            val cat = r.q("category")?.toLong() ?: r.q("category_title")?.let { t -> objs("categories").find { it.s("name").equals(t, true) }?.id() ?: -1 }
            val s = r.q("search")
            val inc = ids(r.q("include"))
            val attrs = r.query.filterKeys { it.startsWith("attr_") }.mapValues { ids(it.value)!! }
            val l = inCategory(cat).filter { p ->
                (s == null || p.s("name")!!.contains(s, true)) && (inc == null || p.id() in inc) && (r.q("featured") != "true" || p.flag("featured")) &&
                    attrs.all { (k, v) -> attrIds(p, k.removePrefix("attr_")).any(v::contains) }
            }
            paged(r, sort(l, r, "menu_order", mapOf("menu_order" to by { it.id() }, "date" to by { it.s("date_created") },
                "price" to by { price(it) }, "popularity" to by { sold(it.id()) }, "rating" to by { average(it.id()) })).map { view(it) })
        }
        on("GET", ApiPaths.PRODUCT_ATTRIBUTES) { r ->
            val ps = inCategory(r.q("category")?.toLong())
            objs("attributes").map { a ->
                val terms = a.getAsJsonArray("terms").map { it.asJsonObject }.map { t -> t.deepCopy().apply { addProperty("count", ps.count { t.id() in attrIds(it, a.s("slug")) }) } }
                obj("id" to a.id(), "name" to a.s("name"), "slug" to a.s("slug"), "terms" to terms.filter { it.get("count").asInt > 0 })
            }.filter { it.getAsJsonArray("terms").size() > 0 }
        }
        on("GET", ApiPaths.ALL_CATEGORIES) { r -> objs("categories").filter { it.get("parent").asLong == (r.q("category")?.toLong() ?: 0) }.map(::category) }
        on("GET", ApiPaths.PRODUCT_REVIEWS) { r ->
            val id = product(r.path[0]).id()
            val stars = r.q("rating")?.toInt()
            paged(r, sort(reviews(id).filter { stars == null || it.get("rating").asInt == stars }, r, "date",
                mapOf("date" to by { it.s("date_created") }, "rating" to by { it.get("rating").asInt })).map { it.deepCopy().apply { remove("reviewer_email") } })
        }
        on("GET", ApiPaths.PRODUCT_RATING) { r ->
            val id = product(r.path[0]).id()
            val rs = reviews(id)
            obj("average_rating" to money(average(id)), "rating_count" to rs.size, "rating_breakdown" to (1..5).associate { s -> "$s" to rs.count { it.get("rating").asInt == s } })
        }
        on("POST", ApiPaths.REVIEW_SUBMIT) { r ->
            val p = product(r.path[0])
            val b = r.body
            val rating = b.get("rating")?.asInt ?: 0
            if (rating !in 1..5 || b.s("review").isNullOrBlank()) fail(400, "invalid_review", "A rating from 1 to 5 and a review are needed")
            val mail = b.s("reviewer_email").orEmpty()
            val verified = objs("orders").any { o ->
                o.s("status") in setOf("processing", "completed") && o.getAsJsonArray("line_items").any { it.asJsonObject.get("product_id").asLong == p.id() } &&
                    mail.equals(userById(o.get("customer_id").asLong)?.s("email") ?: o.getAsJsonObject("billing").s("email"), true)
            }
            obj("id" to nextId("reviews"), "product_id" to p.id(), "reviewer" to b.s("reviewer"), "reviewer_email" to mail, "review" to b.s("review"),
                "rating" to rating, "date_created" to now(), "verified" to verified).also { arr("reviews").add(it) }
        }

        // ---- shop ----
        on("GET", ApiPaths.COUPON) { r ->
            val (c, d) = coupon(r.q("code"), r.q("subtotal")?.let(::BigDecimal))
            obj("valid" to true, "message" to "Coupon applied", "coupons" to listOf(obj("code" to c.s("code"), "discount_type" to c.s("discount_type"), "amount" to c.s("amount"), "discount" to d?.let(::money))))
        }
        on("POST", ApiPaths.CART_VERIFY) { r ->
            val items = r.body.getAsJsonArray("items").map { it.asJsonObject }.map { li ->
                val i = runCatching { item(li).second }.getOrNull()
                val stock = i?.get("stock_quantity")?.asInt ?: 0
                obj("product_id" to li.get("product_id"), "variation_id" to li.get("variation_id"), "price" to i?.let { money(price(it)) },
                    "stock_status" to if (stock > 0) "instock" else "outofstock", "stock_quantity" to stock,
                    "available" to (i != null && li.get("quantity").asInt <= stock && stock > 0),
                    "price_changed" to (i != null && li.n("price")?.let { it.compareTo(price(i)) != 0 } == true))
            }
            obj("valid" to items.all { it.flag("available") && !it.flag("price_changed") }, "items" to items)
        }
        on("POST", ApiPaths.SHIPPING_METHODS) { r ->
            val lines = r.body.getAsJsonArray("line_items")?.map { it.asJsonObject }.orEmpty()
            methods(zone(r.body.s("country")), lines.sumOf { price(item(it).second) * it.get("quantity").asInt.toBigDecimal() }, lines.sumOf { it.get("quantity").asInt })
        }
        on("GET", ApiPaths.PAYMENT_METHODS) { r ->
            val country = r.q("country")
            val total = r.q("total")?.let(::BigDecimal)
            objs("payment_gateways").filter { g ->
                g.flag("enabled") && (country == null || g.getAsJsonArray("countries")?.contains(JsonPrimitive(country)) ?: true) &&
                    (total == null || g.n("max_total")?.let { total <= it } ?: true)
            }.map { obj("id" to it.s("id"), "title" to it.s("title"), "description" to it.s("description")) }
        }
        on("GET", ApiPaths.COUNTRIES) { _ ->
            val allowed = setting("woocommerce_specific_allowed_countries").asJsonArray
            objs("countries").filter { JsonPrimitive(it.s("code")) in allowed }.sortedBy { it.s("name") }
        }
        on("POST", ApiPaths.ORDER_CREATE) { r ->
            val uid = r.q("user_id") ?: "0"
            val u = if (uid == "0") null else own(r, uid)
            val b = r.body
            val billing = b.getAsJsonObject("billing") ?: JsonObject()
            val shipping = b.getAsJsonObject("shipping")?.takeIf { it.s("country") != null } ?: billing
            val lines = b.getAsJsonArray("line_items").map { it.asJsonObject }.map { li ->
                val (p, i) = item(li)
                val q = li.get("quantity").asInt
                if (q < 1 || q > i.get("stock_quantity").asInt) fail(400, "out_of_stock", "Not enough \"${i.s("name")}\" in stock")
                Triple(p, i, q)
            }
            val sub = lines.sumOf { price(it.second) * it.third.toBigDecimal() }
            val code = b.getAsJsonArray("coupon_lines")?.firstOrNull()?.asJsonObject?.s("code")
            val (c, d) = code?.let { coupon(it, sub) } ?: (null to ZERO)
            val discount = d ?: ZERO
            val zone = zone(shipping.s("country"))
            val ship = b.getAsJsonArray("shipping_lines")?.firstOrNull()?.asJsonObject?.s("method_id")?.let { m ->
                methods(zone, sub, lines.sumOf { it.third }).find { it.s("id") == m || it.s("method_id") == m } ?: fail(400, "invalid_shipping", "Shipping method $m is not offered here")
            }
            val shipCost = ship?.n("cost") ?: ZERO
            // Tax is one rate per shipping zone, applied to the subtotal less the coupon discount,
            // plus the chosen method's tax; WooCommerce works tax out per item from tax classes
            // and rate tables.
            val tax = ((sub - discount) * (zone?.n("tax_rate") ?: ZERO).movePointLeft(2)).setScale(2, RoundingMode.HALF_UP) + (ship?.n("tax") ?: ZERO)
            val points = b.get("points_redeemed")?.asInt?.takeIf { it > 0 }
            val (used, pointsOff) = points?.let { redeem(u ?: fail(400, "invalid_points", "Sign in to redeem points"), it, sub - discount) } ?: (0 to ZERO)
            val total = sub - discount - pointsOff + shipCost + tax
            // Stock drops as soon as the order is stored, even while it is pending, whereas
            // WooCommerce reduces stock only once an order is paid or moves to processing,
            // completed or on hold.
            lines.forEach { (_, i, q) -> i.addProperty("stock_quantity", i.get("stock_quantity").asInt - q) }
            c?.let { (it.getAsJsonArray("used_by") ?: JsonArray().also { a -> it.add("used_by", a) }).add(u?.s("email") ?: billing.s("email")) }
            val status = if (b.flag("set_paid")) "processing" else "pending"
            if (u != null) {
                val (pts, amt) = rewards.s("wc_points_rewards_earn_points_ratio")!!.split(":").map(::BigDecimal)
                val mode = mapOf("floor" to RoundingMode.FLOOR, "ceil" to RoundingMode.CEILING)[rewards.s("wc_points_rewards_earn_points_rounding")] ?: RoundingMode.HALF_UP
                val earned = if (status == "processing") (total * pts).divide(amt, 0, mode).toInt() else 0
                u.addProperty("points", u.get("points").asInt - used + earned)
            }
            val o = obj("id" to nextId("orders"), "order_key" to "wc_order_" + newToken().take(12), "customer_id" to (u?.s("id") ?: "0"), "status" to status,
                "date_created" to now(), "currency" to setting("woocommerce_currency").asString, "payment_method" to b.s("payment_method"),
                "payment_method_title" to b.s("payment_method_title"), "customer_note" to b.s("customer_note"), "billing" to billing, "shipping" to shipping,
                "line_items" to lines.map { (p, i, q) -> obj("product_id" to p.id(), "variation_id" to if (i === p) 0 else i.id(), "name" to i.s("name"), "quantity" to q, "price" to money(price(i)), "total" to money(price(i) * q.toBigDecimal())) },
                "shipping_lines" to listOfNotNull(ship?.let { obj("method_id" to it.s("id"), "method_title" to it.s("title"), "total" to it.s("cost")) }),
                "coupon_lines" to listOfNotNull(c?.let { obj("code" to it.s("code"), "discount" to money(discount)) }), "points_redeemed" to used,
                "subtotal" to money(sub), "discount_total" to money(discount + pointsOff), "shipping_total" to money(shipCost), "total_tax" to money(tax), "total" to money(total))
            arr("orders").add(o)
            obj(*listOf("id", "order_key", "status", "currency", "subtotal", "discount_total", "shipping_total", "total_tax", "total").map { it to o.get(it) }.toTypedArray(),
                "payment_url" to r.base + "checkout/order-pay/${o.id()}?key=${o.s("order_key")}")
        }
        on("GET", ApiPaths.ORDERS) { r ->
            val id = own(r, r.q("user_id")).s("id")
            val st = r.q("status")?.takeIf { it != "any" }
            paged(r, objs("orders").filter { it.s("customer_id") == id && (st == null || it.s("status") == st) }.sortedByDescending { it.id() })
        }
        on("POST", ApiPaths.ORDER_DETAILS) { r ->
            val o = objs("orders").find { it.s("id") == r.path[0] } ?: fail(404, "invalid_order", "No order ${r.path[0]}")
            val byKey = r.body.s("order_key") == o.s("order_key") && r.body.s("email").equals(o.getAsJsonObject("billing").s("email"), true)
            if (!byKey && optUser(r)?.s("id") != o.s("customer_id")) fail(403, "rest_forbidden", "Not your order")
            o
        }
        on("GET", ApiPaths.REWARDS) { r -> rewards.deepCopy().apply { addProperty("points_balance", userById(r.q("user_id")?.toLongOrNull())?.get("points")?.asInt ?: 0) } }
        on("POST", ApiPaths.REWARDS_DISCOUNT) { r ->
            val u = userById(r.q("user_id")?.toLongOrNull()) ?: fail(404, "invalid_user", "No user ${r.q("user_id")}")
            val (used, d) = redeem(u, r.body.get("points")?.asInt ?: 0, r.body.n("cart_subtotal") ?: ZERO)
            obj("points" to used, "discount" to money(d), "balance_after" to u.get("points").asInt - used)
        }
        on("POST", ApiPaths.IAP_VERIFY) { r ->
            val t = r.q("purchase_token")
            val pid = r.body.s("product_id")
            if (t == null || pid == null || purchases[t] != pid) Res(obj("valid" to false, "product_id" to pid, "message" to "No such purchase, or already used"), 400)
            else obj("valid" to true, "product_id" to pid, "expiry_time" to System.currentTimeMillis() + 30L * 86_400_000).also { purchases.remove(t) }
        }

        // ---- admin "My Apps" ----
        on("GET", ApiPaths.ADMIN_APPS) { r ->
            admin(r)
            val s = r.q("search")
            val l = objs("apps").filter { (s == null || it.s("app_name")!!.contains(s, true)) && (r.q("platform") == null || it.s("platform") == r.q("platform")) }
            obj("data" to slice(r, l), "total" to l.size)
        }
        on("POST", ApiPaths.ADMIN_LOGOUT) { r ->
            app.getAsJsonArray("admin_tokens").remove(JsonPrimitive(admin(r)))
            obj("success" to true)
        }
    }
}
