// Stands in for the file server: stores uploaded files and hands back their id, name and relative URL; serves files.
package backend;

import com.google.gson.JsonObject;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

/*
 * POST /api/file/fileManage/uploadFile   (needs a token) multipart/form-data: part "file" (file name = the app's key),
 *     fields ascriptionType, ascriptionId
 *     200 {status:200, message:"成功", data:{fileId, fileName, fileUrl (relative to the image host), size}}
 *     400 "缺少文件" (no part named "file") | "文件为空"
 * GET /files/{fileId}/{name}   an uploaded file's bytes, typed by its name (else as uploaded); 404 if not held
 * GET /{folder}/{name}   a picture the seed data names (resources /backend/pictures/{folder}/{name}); 404 if not held
 * Store: section "file": files [{fileId, fileName, fileUrl, size, contentType, ascriptionType, ascriptionId, userId}];
 * the bytes are kept in memory until the next start. Other modules check an upload with FileApi.find(fileId).
 */
public final class FileApi implements Backend.Module {
    private static final Map<String, byte[]> DATA = new HashMap<>();

    @Override
    public void routes(Backend.Routes r) {
        DATA.clear();
        r.post("/api/file/fileManage/uploadFile", this::upload);
        r.open("GET", "/files/{fileId}/{name}", this::uploaded);
        r.open("GET", "/{folder}/{name}", this::seeded);
    }

    private Object uploaded(Req q) {
        JsonObject f = find(q.path("fileId"));
        byte[] data = data(q.path("fileId"));
        if (f == null || data == null || !q.path("name").equals(Backend.str(f, "fileName"))) throw Reply.fail(404, "文件不存在");
        return Reply.file(data, type(q.path("name"), Backend.str(f, "contentType")));
    }

    private Object seeded(Req q) throws IOException {
        String name = q.path("name");
        try (InputStream in = FileApi.class.getResourceAsStream("/backend/pictures/" + q.path("folder") + "/" + name)) {
            if (in == null) throw Reply.fail(404, "文件不存在");
            return Reply.file(in.readAllBytes(), type(name, null));
        }
    }

    /** The type the file's name tells, else the one it was uploaded with. */
    private static String type(String name, String uploaded) {
        String type = URLConnection.guessContentTypeFromName(name);
        return type != null ? type : uploaded != null ? uploaded : "application/octet-stream";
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
