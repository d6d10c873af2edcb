/*
 * Fills FreeMarker templates from the classpath /template folder with a data map and writes the
 * result to disk. It can write a plain rendered file, or a .docx made by copying a template .docx
 * archive and replacing its word/document.xml with rendered XML. getConfiguration builds the
 * FreeMarker setup used by createDoc and getFreemarkerContentInputStream, and createDocx gets its
 * document body from the latter. downloadFile streams an existing file back as an HTTP attachment,
 * and getRealTempPath builds and creates a storage folder under the configured file root.
 * createDoc, createDocx and downloadFile log their errors instead of throwing them, so callers see
 * a failure only in the log.
 */
package com.garvalio.fweb.auth.manage.common.util;

import com.garvalio.fweb.framework.api.config.ConfigHelper;
import com.garvalio.fweb.tools.io.ResourceUtils;

import freemarker.template.Configuration;
import freemarker.template.Template;
import freemarker.template.TemplateException;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.StringWriter;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

import javax.servlet.http.HttpServletResponse;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Word生成
 */
public class DocUtil {
    private static final Logger log = LoggerFactory.getLogger(DocUtil.class);

    /**
     * word生成
     * @param dataMap   word中需要展示的动态数据
     * @param templateName   模板的名称
     * @param outPath   生成的word路径（包括文件名）
     */

    public static void createDoc(Map<String, Object> dataMap, String templateName, String outPath) {
        Writer out = null;
        try {
            // 输出文档路径及名称
            File file = new File(outPath);
            // The output file is created or truncated before the template is looked up, so a
            // missing or failing template still leaves an empty or partial file at outPath.
            out = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(file), "UTF-8"));
            // The .ftl extension is appended here, so callers pass templateName without an
            // extension.
            Template template = getConfiguration().getTemplate(templateName+".ftl");
            template.process(dataMap, out);
            out.flush();
            out.close();
        } catch (UnsupportedEncodingException e) {
            log.error("文件编码异常", e);
        } catch (FileNotFoundException e) {
            log.error("未找到文件", e);
        } catch (IOException e) {
            log.error("io异常", e);
        } catch (TemplateException e) {
            log.error("模板加载异常", e);
        } catch (Exception e) {
            log.error("服务器内部错误", e);
        } finally {
            // Runs on every exit path, so the file handle is released even when rendering throws
            // midway.
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e) {
                    log.error("Close Writer Failed", e);
                }
            }
        }
    }

    /**
     * docx word生成
     * @param dataMap
     * @param templateName
     */
    public static void createDocx(Map<String, Object> dataMap, String templateName, String templatePath, String outPath) {

        InputStream is = null;
        ByteArrayInputStream in = null;
        ZipOutputStream zipout = null;
        ZipFile zipFile = null;
        try {
            in = getFreemarkerContentInputStream(dataMap, templateName+".xml");
            // templatePath is joined without a separator, so it must end with one; for example
            // "/tpl/" and "tdland" give "/tpl/tdland.docx".
            String templateFilePath = templatePath + templateName+".docx";
            File docxFile = new File(templateFilePath);
            // When the template archive is missing, the output stream is never opened, so no file
            // appears at outPath and nothing is logged.
            if (docxFile.exists()) {
                zipFile = new ZipFile(docxFile);
                Enumeration<? extends ZipEntry> zipEntries = zipFile.entries();
                zipout = new ZipOutputStream(new FileOutputStream(outPath));
                int len = -1;
                byte[] buffer = new byte[1024];
                while (zipEntries.hasMoreElements()) {
                    // Each entry is recreated from its name alone, since ZipEntry.toString returns
                    // the name. This lets ZipOutputStream compute size, CRC and compression
                    // itself, which the substituted document.xml needs because its length differs
                    // from the original.
                    ZipEntry next = zipEntries.nextElement();
                    is = zipFile.getInputStream(next);
                    // 把输入流的文件传到输出流中
                    zipout.putNextEntry(new ZipEntry(next.toString()));
                    // Only the main body entry is swapped for the rendered XML. The template's own
                    // stream for it is still closed before moving on, and every other entry is
                    // copied byte for byte.
                    if ("word/document.xml".equals(next.toString())) {
                        while ((len = in.read(buffer)) != -1) {
                            zipout.write(buffer, 0, len);
                        }
                        in.close();
                        is.close();
                        continue;
                    }

                    while ((len = is.read(buffer)) != -1) {
                        zipout.write(buffer, 0, len);
                    }
                    is.close();
                }
                // Closing the zip stream writes the archive's central directory; without it the
                // output would not open as a .docx.
                zipout.close();
            }
        } catch (ZipException e) {
            log.error("文件异常", e);
        } catch (FileNotFoundException e) {
            log.error("未找到文件", e);
        } catch (IOException e) {
            log.error("io异常", e);
        } catch (TemplateException e) {
            log.error("模板加载异常", e);
        } catch (Exception e) {
            log.error("服务器内部错误", e);
        } finally {
            // Each resource is closed in its own try block, so one failed close does not skip the
            // others.
            if (in != null) {
                try {
                    in.close();
                } catch (IOException e) {
                    log.error("Close ByteArrayInputStream Failed", e);
                }
            }
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                    log.error("Close InputStream Failed", e);
                }
            }
            if (zipout != null) {
                try {
                    zipout.close();
                } catch (IOException e) {
                    log.error("Close ZipOutputStream Failed", e);
                }
            }
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (IOException e) {
                    log.error("Close ZipFile Failed", e);
                }
            }
        }
    }

    /**
     * 下载文件
     *
     * @param response
     * @param path
     * @param fileName
     */
    public static void downloadFile(HttpServletResponse response, String path, String fileName) {
        File file = new File(path);
        FileInputStream fis = null;
        OutputStream os = null;
        try {
            // Octet-stream plus an attachment disposition makes browsers save the file rather than
            // display it.
            response.setContentType("application/octet-stream");
            // URLEncoder uses form encoding, so non-ASCII characters become UTF-8 %XX sequences
            // and spaces become '+'; for example "a b.docx" is sent as "a+b.docx".
            response.setHeader("Content-Disposition", "attachment; filename=" + URLEncoder.encode(fileName, "UTF-8"));
            // The headers are already set when the file is opened, so a missing file leaves a
            // response with attachment headers and no body, and the error is only logged.
            fis = new FileInputStream(file);
            os = response.getOutputStream();
            int count = 0;
            byte[] buffer = new byte[1024];
            while ((count = fis.read(buffer)) != -1) {
                os.write(buffer, 0, count);
                // Flushing after each 1024-byte chunk pushes data to the client as it is read.
                os.flush();
            }
        } catch (Exception e) {
            log.error("下载失败：", e);
        } finally {
            if (fis != null) {
                try {
                    fis.close();
                } catch (IOException e) {
                    log.error("Close FileInputStream Failed", e);
                }
            }
            // The servlet output stream is closed here, so nothing more can be written to the
            // response after this method returns.
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    log.error("Close OutputStream Failed", e);
                }
            }
        }
    }

    /**
     * 获取FreeMarker配置，模板从类路径/template下加载
     *
     * @return
     */
    public static Configuration getConfiguration() {
        // 设置模版版本号
        Configuration configuration = new Configuration(Configuration.VERSION_2_3_29);

        // 设置文件使用的字符集
        configuration.setDefaultEncoding("utf-8");
        // Classic-compatible mode renders missing or null values as empty text instead of failing,
        // so data maps may leave placeholders out.
        configuration.setClassicCompatible(true);

        // Template names resolve as classpath resources under /template; for example "tdland.xml"
        // loads /template/tdland.xml.
        configuration.setClassForTemplateLoading(DocUtil.class, "/template");

        // A new Configuration, with its own template cache, is built on every call, so templates
        // are parsed again each time.
        return configuration;
    }

    /**
     * 根据模板名称和动态数据获取文件流
     *
     * @param dataMap
     * @param templateName
     * @return
     * @throws IOException
     * @throws TemplateException
     */
    public static ByteArrayInputStream getFreemarkerContentInputStream(Map dataMap, String templateName) throws IOException, TemplateException {
        // Unlike createDoc, this method expects templateName to include its extension.
        Template template = getConfiguration().getTemplate(templateName);
        StringWriter swriter = new StringWriter();
        template.process(dataMap, swriter);
        // The rendered output is held in memory first as a String and then as UTF-8 bytes, so
        // large documents cost about twice their size.
        return new ByteArrayInputStream(swriter.toString().getBytes("utf-8"));
    }

    /**
     * Resolves the agreement temp folder under the configured root and creates it if it is absent;
     * for example, a root of /data gives /data/immigrant/tempfiles/agreements.
     */
    public static String getRealTempPath(){
        String path = getRealPath(getRelativePath());
        checkDir(path);
        return path;
    }


    public static String getRelativePath() {
        return "immigrant/tempfiles/agreements";
    }

    public static String getRealPath(String path) {
        // Joins the "security.file.rootpath" setting and path with "/".
        return ConfigHelper.getConfig("security.file.rootpath")+"/" + path;
    }

    private static void checkDir(String dir){
        File file = new File(dir);
        if (!file.exists()){
            // mkdirs also creates any missing parent folders.
            file.mkdirs();
        }
    }

    /**
     * Builds sample data whose keys match the tdland template's placeholders, with two lists that
     * feed repeated table rows.
     */
    private static void createTdLandDemo(){
        Map<String, Object> test1 = new HashMap<String, Object>();
        test1.put("owerName","张三");
        test1.put("address","田东县");
        List<Map<String, String>> landTypeList = new ArrayList<Map<String, String>>();
        Map<String,String> map = new HashMap<String, String>();
        map.put("landTypeName","水田");
        map.put("mapArea","44");
        landTypeList.add(map);
        map = new HashMap<String, String>();
        map.put("landTypeName","林地");
        map.put("mapArea","68.25");
        landTypeList.add(map);
        test1.put("landTypeList",landTypeList);

        List<Map<String, String>> compTable = new ArrayList<Map<String, String>>();
        map = new HashMap<String, String>();
        map.put("seq","1");
        map.put("landTypeName","水田");
        map.put("mapArea","44");
        map.put("standardValue","789");
        map.put("landCompensationMultiple","4");
        map.put("compensateMoney","算");
        map.put("compensationMultiple","2");
        map.put("subsidyMoney","算");
        map.put("sum","算");
        compTable.add(map);
        map = new HashMap<String, String>();
        map.put("seq","2");
        map.put("landTypeName","林地");
        map.put("mapArea","68.25");
        map.put("standardValue","547");
        map.put("landCompensationMultiple","4");
        map.put("compensateMoney","算");
        map.put("compensationMultiple","2");
        map.put("subsidyMoney","算");
        map.put("sum","算");
        compTable.add(map);
        test1.put("compTable",compTable);
        // The same list instance is bound under three keys, so each of those template sections
        // iterates identical rows.
        test1.put("landComp",compTable);
        test1.put("resetSubsidy",compTable);
        test1.put("compensateSumUpper","算");
        test1.put("compensateSum","算");
        test1.put("subsidySumUpper","算");
        test1.put("subsidySum","算");
        test1.put("totalUpper","算");

        test1.put("year","2019");
        test1.put("month","09");
        test1.put("day","15");

        String templateName = "tdland";
        createDocx(test1,templateName, null, "C:\\Users\\sample\\Desktop\\test\\td1.docx");
    }

    /**
     * Renders the tdhouse template with an empty map, relying on classic-compatible mode to print
     * every placeholder as empty.
     */
    private static void createTdHouseDemo(){
        Map<String, Object> demo = new HashMap<String, Object>();

        String templateName = "tdhouse";
        createDocx(demo,templateName, null, "C:\\Users\\sample\\Desktop\\test\\tdhouse.docx");
    }

    /**
     * Sample data for the otherAgree template; standardList and costList feed its repeated rows.
     */
    private static void createOtherAgreeDemo(){
        Map<String, Object> demo = new HashMap<String, Object>();
        demo.put("code","    ");
        demo.put("owerName","张三");
        demo.put("sex","    ");
        demo.put("idCard","    ");
        demo.put("thirdTown","    ");
        demo.put("thirdCommunity","    ");
        demo.put("thirdVillage","    ");
        demo.put("mapArea","89.3");
        List<Map<String, String>> standardList = new ArrayList<Map<String, String>>();
        Map<String, String> map = new HashMap<String, String>();
        map.put("standardSeq","1");
        map.put("entityTypeName","土地");
        map.put("entityStandard","1000");
        standardList.add(map);
        map = new HashMap<String, String>();
        map.put("standardSeq","2");
        map.put("entityTypeName","房屋");
        map.put("entityStandard","3000");
        standardList.add(map);
        map = new HashMap<String, String>();
        map.put("standardSeq","3");
        map.put("entityTypeName","农作物");
        map.put("entityStandard","800");
        standardList.add(map);
        demo.put("standardList",standardList);
        List<Map<String, String>> costList = new ArrayList<Map<String, String>>();
        map = new HashMap<String, String>();
        map.put("costSeq","1");
        map.put("entityTypeName","土地");
        map.put("entityMoney","3000");
        costList.add(map);
        map = new HashMap<String, String>();
        map.put("costSeq","2");
        map.put("entityTypeName","房屋");
        map.put("entityMoney","36000");
        costList.add(map);
        map = new HashMap<String, String>();
        map.put("costSeq","3");
        map.put("entityTypeName","农作物");
        map.put("entityMoney","2400");
        costList.add(map);
        demo.put("costList",costList);
        demo.put("totalUpper","拾万");
        demo.put("totalMoney","100000.00");
        demo.put("startYear","    ");
        demo.put("startMonth","    ");
        demo.put("startDay","    ");
        demo.put("bankName","");
        demo.put("accountName","");
        demo.put("account","&#x0020;&#x0020;&#x0020;&#x0020;");
        demo.put("year","2019");
        demo.put("month","08");
        demo.put("day","12");

        String templateName = "otherAgree";
        createDocx(demo,templateName, null, "C:\\Users\\sample\\Desktop\\test\\otherAgree.docx");
    }

    /**
     * Prints the file path resolved for the agreementTemplate resource; if the resource is
     * missing, it prints a stack trace instead.
     */
    public static void main(String[] args) {
        try {
            String templateFilePath = ResourceUtils.getURL("agreementTemplate")
                    .getPath();
            System.out.println(templateFilePath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
    }

}
