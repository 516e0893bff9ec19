// Stands in for the file server: stores uploaded files and hands back their id, name and relative URL.
package backend;

import com.google.gson.JsonObject;
import java.util.HashMap;
import java.util.Map;

/*
 * POST /api/file/fileManage/uploadFile   (needs a token) multipart/form-data: part "file" (file name = the app's key),
 *     fields ascriptionType, ascriptionId
 *     200 {status:200, message:"成功", data:{fileId, fileName, fileUrl (relative to the image host), size}}
 *     400 "缺少文件" (no part named "file") | "文件为空"
 * Store: section "file": files [{fileId, fileName, fileUrl, size, contentType, ascriptionType, ascriptionId, userId}];
 * the bytes are kept in memory until the next start. Other modules check an upload with FileApi.find(fileId).
 */
public final class FileApi implements Backend.Module {
    private static final Map<String, byte[]> DATA = new HashMap<>();

    @Override
    public void routes(Backend.Routes r) {
        DATA.clear();
        r.post("/api/file/fileManage/uploadFile", this::upload);
    }

    private Object upload(Req q) {
        Req.Part part = q.files().stream().filter(p -> "file".equals(p.name)).findFirst().orElse(null);
        if (part == null) throw Reply.fail(400, "缺少文件");
        if (part.data.length == 0) throw Reply.fail(400, "文件为空");
        String id = "F" + Backend.nextId(), name = part.fileName == null || part.fileName.isEmpty() ? id : part.fileName;
        JsonObject f = new JsonObject();
        f.addProperty("fileId", id);
        f.addProperty("fileName", name);
        f.addProperty("fileUrl", "files/" + id + "/" + name);
        f.addProperty("size", part.data.length);
        f.addProperty("contentType", part.contentType);
        f.addProperty("ascriptionType", q.param("ascriptionType"));
        f.addProperty("ascriptionId", q.param("ascriptionId"));
        f.addProperty("userId", Backend.str(q.user(), "id"));
        Backend.table("file", "files").add(f);
        DATA.put(id, part.data);
        return f;
    }

    /** The stored record of an uploaded file, or null. */
    public static JsonObject find(String fileId) {
        return Backend.find(Backend.table("file", "files"), "fileId", fileId);
    }

    /** The bytes of an uploaded file, or null. */
    public static synchronized byte[] data(String fileId) {
        return DATA.get(fileId);
    }
}
