// Stands in for the auth server: companies of an account, tokens (password / refresh grant), verify codes, password reset.
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/*
 * Endpoints (paths under the module's base URL .../api/h5/; none needs a token, the app may send jumpLogin: true):
 *
 * POST auth/company         JSON body LoginModel {username: phone, password, userType}
 *     200 {status:200, message:"成功", data:[CompanyInfo {id, companyName, routeUrl, userName: phone, selected:false}]}
 *     400 {status:400, message:"手机号或密码错误", data:null}   (also 400 "请输入手机号和密码")
 *     Retrofit: @POST("auth/company") fun company(@Body info: LoginModel): UKCall<UKBaseResponse<List<CompanyInfo>>>
 *
 * POST auth/oauth/token     form fields (@FormUrlEncoded; query parameters are read too):
 *     grant_type "password" (default) | "refresh_token"
 *     password grant: username "<routeUrl>|<phone>", password, companyId, routeUrl (the company is the one whose
 *         routeUrl or id equals the username's prefix, else companyId, else routeUrl; the app passes routeUrl in both)
 *     refresh grant: refresh_token (the old access and refresh tokens stop working)
 *     200 raw TokenInfo {access_token, token_type:"bearer", refresh_token, expires_in (s), scope, jti, license,
 *         userId, userName, companyId, phone}
 *     400 {error:"invalid_grant"|"unsupported_grant_type", error_description:"..."}  (raw, not wrapped)
 *     Retrofit: @FormUrlEncoded @POST("auth/oauth/token") fun obtianToken(@Field("username") username: String? = null,
 *         @Field("password") password: String? = null, @Field("companyId") companyId: String? = null,
 *         @Field("routeUrl") routeUrl: String? = null, @Field("refresh_token") refresh_token: String? = null,
 *         @Field("grant_type") grant_type: String = "password"): UKCall<TokenInfo>
 *
 * GET  auth/code?phone=     stores a new 6-digit code for a registered phone (Backend.lastCode(phone) reads it)
 *     200 {status:200, message:"成功", data:true}     400 "该手机号未注册"
 *     Retrofit: @GET("auth/code") fun sendVerifyCode(@Query("phone") phone: String): UKCall<UKBaseResponse<Boolean>>
 *
 * PUT  auth/password        JSON body FindPwdParam {code, phoneNum, userPassword}; the code is used up
 *     200 {status:200, message:"成功", data:true}     400 "该手机号未注册" | "密码不能少于8位" | "验证码错误"
 *     Retrofit: @PUT("auth/password") fun findPwd(@Body param: FindPwdParam): UKCall<UKBaseResponse<Any>>
 *
 * Store: section "auth" of seed.json: token {type, scope, ttl (s), license}, companies [{id, companyName, routeUrl}],
 * users [{id, phone, password, name, email, number, role, department, position, companies: [company id]}].
 */
public final class AuthApi implements Backend.Module {
    @Override
    public void routes(Backend.Routes r) {
        r.open("POST", "auth/company", this::company)
                .open("POST", "auth/oauth/token", this::token)
                .open("GET", "auth/code", this::sendCode)
                .open("PUT", "auth/password", this::resetPassword);
    }

    private Object company(Req q) {
        String phone = q.param("username"), password = q.param("password");
        if (phone == null || phone.isEmpty() || password == null || password.isEmpty()) throw Reply.fail(400, "请输入手机号和密码");
        JsonObject user = user(phone);
        if (user == null || !password.equals(Backend.str(user, "password"))) throw Reply.fail(400, "手机号或密码错误");
        JsonArray out = new JsonArray();
        for (JsonElement id : user.getAsJsonArray("companies")) {
            JsonObject c = Backend.find(Backend.table("auth", "companies"), "id", id.getAsString());
            if (c == null) continue;
            JsonObject info = c.deepCopy();
            info.addProperty("userName", phone);
            info.addProperty("selected", false);
            out.add(info);
        }
        return out;
    }

    private Object token(Req q) {
        JsonObject conf = Backend.db("auth").getAsJsonObject("token");
        int ttl = conf.get("ttl").getAsInt();
        String grant = q.param("grant_type") == null ? "password" : q.param("grant_type");
        Backend.Session s;
        if (grant.equals("refresh_token")) {
            s = Backend.refresh(q.param("refresh_token"), ttl);
            if (s == null) throw error("invalid_grant", "refresh_token 无效");
        } else if (grant.equals("password")) {
            String username = q.param("username") == null ? "" : q.param("username");
            int bar = username.indexOf('|');
            String phone = username.substring(bar + 1), key = bar > 0 ? username.substring(0, bar)
                    : q.param("companyId") != null ? q.param("companyId") : q.param("routeUrl");
            JsonObject user = user(phone);
            if (user == null || !Backend.str(user, "password").equals(q.param("password")))
                throw error("invalid_grant", "手机号或密码错误");
            JsonObject company = null;
            for (JsonElement e : Backend.table("auth", "companies")) {
                JsonObject c = e.getAsJsonObject();
                if (key != null && (key.equals(Backend.str(c, "routeUrl")) || key.equals(Backend.str(c, "id")))
                        && user.getAsJsonArray("companies").contains(c.get("id"))) company = c;
            }
            if (company == null) throw error("invalid_grant", "该账号不属于所选公司");
            s = Backend.issue(user, company, ttl);
        } else {
            throw error("unsupported_grant_type", "不支持的授权类型: " + grant);
        }
        JsonObject t = new JsonObject();
        t.addProperty("access_token", s.accessToken);
        t.addProperty("token_type", Backend.str(conf, "type"));
        t.addProperty("refresh_token", s.refreshToken);
        t.addProperty("expires_in", s.expiresIn());
        t.addProperty("scope", Backend.str(conf, "scope"));
        t.addProperty("jti", s.jti);
        t.addProperty("license", Backend.str(conf, "license"));
        t.addProperty("userId", Backend.str(s.user, "id"));
        t.addProperty("userName", Backend.str(s.user, "name"));
        t.addProperty("companyId", Backend.str(s.company, "id"));
        t.addProperty("phone", Backend.str(s.user, "phone"));
        return Reply.raw(t);
    }

    private Object sendCode(Req q) {
        String phone = q.require("phone");
        if (user(phone) == null) throw Reply.fail(400, "该手机号未注册");
        Backend.sendCode(phone);
        return true;
    }

    private Object resetPassword(Req q) {
        String phone = q.require("phoneNum"), password = q.require("userPassword");
        JsonObject user = user(phone);
        if (user == null) throw Reply.fail(400, "该手机号未注册");
        if (password.length() < 8) throw Reply.fail(400, "密码不能少于8位");
        if (!Backend.checkCode(phone, q.param("code"))) throw Reply.fail(400, "验证码错误");
        user.addProperty("password", password);
        return true;
    }

    private static JsonObject user(String phone) { return Backend.find(Backend.table("auth", "users"), "phone", phone); }

    private static Reply error(String error, String description) {
        JsonObject o = new JsonObject();
        o.addProperty("error", error);
        o.addProperty("error_description", description);
        return new Reply(400, o);
    }
}
