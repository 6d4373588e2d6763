// Stand-in for the app's backend (api/coin_game, api/cnf, api/idioms): a small HTTP server on the
// loopback address that answers every CoinApi endpoint from the request and its own state (users
// and their coins and cash, shake rewards, withdraw rules and records, CSJ tokens, risk reports,
// the cloud, ad and pure configs, the settings by key, and idiom chains built from the app's shipped idiom data),
// and a plain web page at web/page.
// start() runs it once per JVM and points the app at it through the system property app.base.url.
// Request and reply bodies go through ResponseCipher as the app's do. While the system property
// stand.in.offline is "on" it drops every connection unanswered, as an unreachable network would.
package backend

import app.account.crypto.ResponseCipher
import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import org.json.JSONArray
import org.json.JSONObject
import java.io.File
import java.net.InetSocketAddress
import java.net.URLDecoder
import java.util.UUID
import kotlin.random.Random

object StandInServer {
    private const val ROUND = 10
    private const val RISK_EVENT = "emulator"
    private const val DAY_MS = 24 * 3600 * 1000L
    private var server: HttpServer? = null

    class User(val id: Long, val openId: String) {
        var zfbUserId: String? = null
        var coins = 0f
        var cash = 0f
        var shakes = 0
        var extras = 0
        var risk = false
        val created = System.currentTimeMillis()
        val claimed = HashSet<String>()
        val withdrawn = HashMap<Int, Int>()
        val nick get() = "用户$id"
    }

    private val users = LinkedHashMap<String, User>()
    private val records = ArrayList<JSONObject>()
    private val adLogs = ArrayList<JSONObject>()
    private val tokens = HashMap<String, JSONObject>()
    private val riskDevices = HashMap<String, String>()
    var pureActive = false
    private val rules = listOf(Triple(0.3f, 0, "新人专享0.3元"), Triple(0.5f, 1, "第2天0.5元"), Triple(1f, 2, "第3天1元"), Triple(100f, 6, "第7天100元"))
    private val idioms by lazy { loadIdioms(File(System.getProperty("idiom.data", "src/main/assets/idiom/idioms.json"))) }

    /** Starts the server once per JVM (the address is kept in app.base.url) and returns its base URL. */
    @JvmStatic
    @Synchronized
    fun start(): String {
        System.getProperty("app.base.url")?.let { return it }
        val http = HttpServer.create(InetSocketAddress("127.0.0.1", 0), 0)
        http.createContext("/") { exchange -> try { handle(exchange) } finally { exchange.close() } }
        http.start()
        server = http
        System.setProperty("app.base.url", "http://127.0.0.1:${http.address.port}/")
        return System.getProperty("app.base.url")
    }

    @Synchronized
    private fun handle(exchange: HttpExchange) {
        if (System.getProperty("stand.in.offline") == "on") return
        val path = exchange.requestURI.path.trim('/')
        if (path == "web/page") {
            // A plain page for the app's web host (CommonWebActivity); its bridge calls are the page's part.
            val page = "<html><body><h3>页面</h3></body></html>".toByteArray()
            exchange.responseHeaders.add("Content-Type", "text/html; charset=utf-8")
            exchange.sendResponseHeaders(200, page.size.toLong())
            exchange.responseBody.write(page)
            return
        }
        val plain = path in listOf("api/cnf/v2/pure", "api/cnf/v2/setting", "api/idioms/v1/game")
        val text = exchange.requestBody.readBytes().toString(Charsets.UTF_8)
        val req = if (text.isEmpty()) JSONObject() else JSONObject(ResponseCipher.decrypt(text)!!)
        exchange.requestURI.rawQuery?.split('&')?.forEach {
            val kv = it.split('=', limit = 2)
            if (!req.has(kv[0])) req.put(kv[0], URLDecoder.decode(kv.getOrElse(1) { "" }, "UTF-8"))
        }
        val reply = answer(path, req)
        if (reply == null) {
            exchange.sendResponseHeaders(404, -1)
            return
        }
        val body = (if (plain) reply.toString() else ResponseCipher.encrypt(reply.toString())).toByteArray()
        exchange.responseHeaders.add("Content-Type", "application/json; charset=utf-8")
        exchange.sendResponseHeaders(200, body.size.toLong())
        exchange.responseBody.write(body)
    }

    private fun ok(detail: Any) = JSONObject().put("code", 0).put("msg", "").put("detail", detail)
    private fun fail(code: Int, msg: String) = JSONObject().put("code", code).put("msg", msg)

    private fun newUser(openId: String) = User(users.size + 1L, openId).also { users[openId] = it }
    private fun user(req: JSONObject) = req.optString("wechat_open_id").let { users[it] ?: newUser(it) }

    private fun userJson(u: User) = JSONObject().put("id", u.id).put("wechat_openid", u.openId)
        .put("zfb_user_id", u.zfbUserId).put("nick", u.nick).put("head_img_url", "")
        .put("acc_tk", "acc_${u.openId}").put("ref_tk", "ref_${u.openId}")
        .put("fk_cash", u.cash.toDouble()).put("hundred_red_packet", u.cash / 100.0)
        .put("rce_rule", JSONObject().put("gm_gp", if (u.risk) "tiantian" else "normal"))

    private fun shakeInfo(u: User) = JSONObject().put("total_shake_coin", u.coins).put("total_shake_fk_cash", u.cash)
        .put("expire_sec", ((u.created + 3 * DAY_MS - System.currentTimeMillis()) / 1000).toInt())
        .put("extra_need_shake_cnt", ROUND).put("extra_need_shake_cnt_round", ROUND - u.shakes % ROUND)
        .put("extra_type", if (u.shakes / ROUND > u.extras) 1 else 0)

    private fun days(u: User) = ((System.currentTimeMillis() - u.created) / DAY_MS).toInt()

    private fun answer(path: String, req: JSONObject): JSONObject? = when (path.removePrefix("api/coin_game/v1/")) {
        "user/login" -> ok(userJson(users["wx_" + req.getString("code")] ?: newUser("wx_" + req.getString("code"))))
        "user/info" -> req.optString("wechat_open_id").takeIf { it.isNotEmpty() }?.let { users[it] }?.let { ok(userJson(it)) } ?: fail(10001, "user not found")
        "zfb/code" -> ok(JSONObject().put("code_sign_data", "app_id=stand-in&auth_type=AUTHACCOUNT&target_id=${UUID.randomUUID()}"))
        "zfb/login" -> {
            val zfbId = "zfb_" + req.getString("auth_code")
            val u = users.values.find { it.zfbUserId == zfbId } ?: users[req.optString("wechat_open_id")] ?: newUser("wx_$zfbId")
            u.zfbUserId = zfbId
            ok(userJson(u))
        }
        "shake/info" -> ok(shakeInfo(user(req)))
        "shake/obtain" -> {
            val u = user(req)
            if (!u.claimed.add(req.getString("trans_id"))) fail(20009, "reward expired") else {
                val amount = maxOf(100f, (req.optDouble("ecpm", 0.0) * 10).toInt().toFloat())
                u.coins += amount
                u.shakes++
                ok(JSONObject().put("type", 1).put("total_amount", u.coins).put("amount", amount)
                    .put("extra_need_shake_cnt", ROUND).put("extra_need_shake_cnt_round", ROUND - u.shakes % ROUND))
            }
        }
        "shake/extra" -> {
            val u = user(req)
            if (u.shakes / ROUND <= u.extras) fail(20010, "no extra bonus yet") else {
                u.extras++
                u.cash += 0.3f
                ok(JSONObject().put("total_amount", u.cash).put("amount", 0.3f))
            }
        }
        "shake/withdraw_rule" -> user(req).let { u ->
            ok(JSONObject().put("days_delta", days(u)).put("rule", JSONArray(rules.map { (amount, day, text) ->
                JSONObject().put("amount", amount).put("day_type", day).put("withdraw_cnt", u.withdrawn[day] ?: 0)
                    .put("day_limit", 1).put("text", text)
            })))
        }
        "shake/transfer" -> {
            val u = user(req)
            val cash = req.getDouble("cash").toFloat()
            val day = req.getInt("type")
            when {
                rules.none { it.first == cash && it.second == day } || days(u) != day -> fail(20013, "no such rule today")
                (u.withdrawn[day] ?: 0) >= 1 -> fail(20013, "withdraw limit reached")
                u.coins < cash * 10000 -> fail(20013, "not enough coins")
                else -> {
                    u.coins -= cash * 10000
                    u.withdrawn[day] = (u.withdrawn[day] ?: 0) + 1
                    records.add(JSONObject().put("name", u.nick).put("cash", cash))
                    ok(JSONObject().put("cash", cash))
                }
            }
        }
        "withdraw/info" -> JSONObject().put("code", 0).put("detail", JSONArray(records))
        "adlog" -> ok(JSONObject()).also { adLogs.add(req) }
        "csj/token" -> UUID.randomUUID().toString().let { tokens[it] = req; ok(JSONObject().put("data", JSONObject().put("token", it))) }
        "shuzilm" -> {
            // Every event is kept for the device; only an emulator's report marks the device and its user risky.
            val event = req.optString("event_type")
            if (event.isNotEmpty()) riskDevices[req.getString("device_id")] = event
            if (event == RISK_EVENT) users[req.optString("wechat_open_id")]?.risk = true
            ok(JSONObject().put("device_type", if (event == RISK_EVENT) "risk" else "normal"))
        }
        "shuzilmreal" -> ok(JSONObject().put("device_id", req.getString("device_id"))
            .put("risk", riskDevices[req.getString("device_id")] == RISK_EVENT).put("event_type", riskDevices[req.getString("device_id")] ?: ""))
        "api/cnf/v2/cloud" -> ok(cloudConfig())
        "api/cnf/v2/ad" -> ok(adConfig())
        "api/cnf/v2/pure" -> ok(JSONObject().put("active", pureActive))
        "api/cnf/v2/setting" -> ok(if (req.optString("key") == "qujoo_qujoo") JSONObject().put("close", pureActive) else JSONObject())
        "api/idioms/v1/game" -> ok(JSONArray(idiomChain(idioms, 5, Random.Default)))
        // The attribution reports (H5, Zf) and the key-behaviour condition: one ad show.
        "track/h5", "track/zf" -> ok(JSONObject())
        "track/key_behavior" -> ok(JSONObject("""{"id":1,"track_channel":"stand_in","track_plan":"plan_1","key_evt":{"name":"first_show","ad_impression":{"num":1}}}"""))
        else -> null
    }

    private fun cloudConfig() = JSONArray()
        .put(JSONObject("""{"key":"splash","config":{"show":"1","timeout":"8"}}"""))
        .put(JSONObject("""{"key":"video_close","config":{"is_open":1,"frequency":"5","show_time":"3"}}"""))
        .put(JSONObject("""{"key":"tab_config","config":{"show":"1"}}"""))
        .put(JSONObject("""{"key":"adb","config":{"show":"0"}}"""))
        .put(JSONObject("""{"key":"out_notify","config":{"show":"0"}}"""))
        .put(JSONObject("""{"key":"answer_config","config":{"show":"1"}}"""))

    /** One placement per ad format the app loads: its position id and the format's code. */
    private fun adConfig() = JSONArray(listOf("207001" to "50008", "207002" to "50000", "207003" to "50005",
        "207004" to "50003", "207005" to "50004", "207006" to "50002", "207007" to "50009", "207008" to "50006").map { (pos, type) ->
        JSONObject().put("adPlacement", pos).put("expiredTime", 1800).put("priority", 1).put("adSource", "gm")
            .put("id", "gm_$pos").put("type", type).put("ttCount", 1).put("qqCount", 0).put("ksCount", 0).put("gmCount", 1)
    })

    private fun loadIdioms(file: File): List<String> = if (!file.exists()) emptyList() else
        JSONArray(file.readText()).let { a -> (0 until a.length()).map { a.getJSONObject(it).getString("word") } }

    /**
     * A chain of up to count four-character idioms, each sharing one character with the next, in the
     * IdiomBean shape: word is the shared character, next_word_idx and pre_word_idx its first place
     * in this idiom and the place of the one shared with the previous idiom (-1 where there is none);
     * the two places in one idiom differ. Laid out as the game's board lays it (row 0 across from the
     * left edge, then odd rows down and even rows across, each through its crossing with the row
     * before), no row runs off the left edge or onto a cell of another row.
     */
    fun idiomChain(words: List<String>, count: Int, random: Random): List<JSONObject> {
        val four = words.filter { it.length == 4 }.distinct()
        val byChar = HashMap<Char, MutableList<String>>()
        four.forEach { w -> w.toSet().forEach { byChar.getOrPut(it) { ArrayList() }.add(w) } }
        var best = listOf<Pair<String, Char?>>()
        repeat(50) {
            if (four.isEmpty() || best.size >= count) return@repeat
            val chain = arrayListOf<Pair<String, Char?>>(four[random.nextInt(four.size)] to null)
            var row = place(chain[0].first, 0, 0, 0 to 0)
            val cells = row.toHashSet()
            while (chain.size < count) {
                val (cur, pre) = chain.last()
                val preIdx = pre?.let { cur.indexOf(it) } ?: -1
                val next = cur.withIndex().filter { cur.indexOf(it.value) == it.index && it.index != preIdx }.flatMap { c ->
                    byChar[c.value].orEmpty().filter { w -> chain.none { it.first == w } }
                        .map { Triple(it, c.value, place(it, chain.size, it.indexOf(c.value), row[c.index])) }
                }.filter { (w, c, r) -> r.withIndex().all { (j, p) -> j == w.indexOf(c) || p.first >= 0 && p !in cells } }
                    .shuffled(random).firstOrNull() ?: break
                chain.add(next.first to next.second)
                row = next.third
                cells += row
            }
            if (chain.size > best.size) best = chain
        }
        return best.mapIndexed { i, (w, pre) ->
            val key = best.getOrNull(i + 1)?.second
            JSONObject().put("idiom", w).put("word", key?.toString() ?: "")
                .put("pre_word_idx", if (i == 0 || pre == null) -1 else w.indexOf(pre))
                .put("next_word_idx", key?.let { w.indexOf(it) } ?: -1)
        }
    }

    /** The cells (column, row) of idiom w as board row i, whose place cross lies on the cell at. */
    private fun place(w: String, i: Int, cross: Int, at: Pair<Int, Int>) =
        w.indices.map { j -> if (i % 2 == 0) at.first + j - cross to at.second else at.first to at.second + j - cross }
}
