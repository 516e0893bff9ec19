// Stands in for the employee server's "mine" part: my info, verify code to my phone, change password / phone, H5 pages.
package backend;

import com.google.gson.JsonObject;

/*
 * Endpoints (under .../api/h5/, token needed; they read and change the signed-in user in section "auth"):
 *
 * POST emp/mine             200 data: MineInfo {id, userName, userPhone, userEmail, userJobNum, roleName, deptName, positionName, …}
 * GET  emp/mine/code?phone= stores a 6-digit code for the user's own phone (Backend.lastCode reads it)
 *     200 data:true    400 "手机号与当前账号不符"
 * PUT  emp/mine/pwd         JSON body ModifyPwdParam {oldPassword, userId, userPassword}
 *     200 data:"修改成功"   403 another userId   400 "原密码错误" | "密码不能少于8位"
 * PUT  emp/mine/phone       JSON body ModifyPhoneParam {code, oldPhone, phone}; the code (sent to oldPhone) is used up
 *     200 data:"修改成功"   400 "原手机号不正确" | "新手机号格式不正确" | "新手机号不能与原手机号相同" | "该手机号已被注册" | "验证码错误"
 * GET  /h5/{page}           (no token) the H5 page (feedlist, helpCenter) from section "mine" pages, as HTML; 404 if unknown
 */
public final class MineApi implements Backend.Module {
    @Override
    public void routes(Backend.Routes r) {
        r.post("emp/mine", this::info)
                .get("emp/mine/code", this::sendCode)
                .put("emp/mine/pwd", this::modifyPwd)
                .put("emp/mine/phone", this::modifyPhone)
                .open("GET", "/h5/{page}", this::page);
    }

    private Object info(Req q) {
        JsonObject u = q.user(), info = new JsonObject();
        info.addProperty("id", Backend.str(u, "id"));
        info.addProperty("userName", Backend.str(u, "name"));
        info.addProperty("userPhone", Backend.str(u, "phone"));
        info.addProperty("userEmail", Backend.str(u, "email"));
        info.addProperty("userJobNum", Backend.str(u, "number"));
        info.addProperty("roleName", Backend.str(u, "role"));
        info.addProperty("deptName", Backend.str(u, "department"));
        info.addProperty("positionName", Backend.str(u, "position"));
        return info;
    }

    private Object sendCode(Req q) {
        String phone = q.require("phone");
        if (!phone.equals(Backend.str(q.user(), "phone"))) throw Reply.fail(400, "手机号与当前账号不符");
        Backend.sendCode(phone);
        return true;
    }

    private Object modifyPwd(Req q) {
        JsonObject u = q.user();
        String userId = q.param("userId"), password = q.require("userPassword");
        if (userId != null && !userId.equals(Backend.str(u, "id"))) throw Reply.fail(403, "无权修改他人密码");
        if (!Backend.str(u, "password").equals(q.param("oldPassword"))) throw Reply.fail(400, "原密码错误");
        if (password.length() < 8) throw Reply.fail(400, "密码不能少于8位");
        u.addProperty("password", password);
        return "修改成功";
    }

    private Object modifyPhone(Req q) {
        JsonObject u = q.user();
        String oldPhone = q.require("oldPhone"), phone = q.require("phone");
        if (!oldPhone.equals(Backend.str(u, "phone"))) throw Reply.fail(400, "原手机号不正确");
        if (!phone.matches("1\\d{10}")) throw Reply.fail(400, "新手机号格式不正确");
        if (phone.equals(oldPhone)) throw Reply.fail(400, "新手机号不能与原手机号相同");
        if (Backend.find(Backend.table("auth", "users"), "phone", phone) != null) throw Reply.fail(400, "该手机号已被注册");
        if (!Backend.checkCode(oldPhone, q.param("code"))) throw Reply.fail(400, "验证码错误");
        u.addProperty("phone", phone);
        return "修改成功";
    }

    private Object page(Req q) {
        JsonObject page = Backend.db("mine").getAsJsonObject("pages").getAsJsonObject(q.path("page"));
        if (page == null) throw Reply.fail(404, "页面不存在");
        return Reply.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + Backend.str(page, "title")
                + "</title></head><body><h1>" + Backend.str(page, "title") + "</h1>" + Backend.str(page, "body") + "</body></html>");
    }
}
