/*
 * Serves the admin pages and AJAX calls for Application records under /admin/application. Form
 * handlers return view names with model attributes, while the list, save, update, delete and
 * autocomplete handlers return objects that @ResponseBody writes to the response. Every data
 * access goes through the injected IApplicationService. Before any handler runs, the
 * @ModelAttribute method get loads the record named by an id request parameter into the model as
 * "application", so a handler bound to that attribute receives the stored record with the posted
 * fields applied on top. Dates in bound parameters are parsed by the editor registered in
 * initBinder.
 */
package com.valdanix.ifs.web;

import com.valdanix.framework.bean.DataStore;
import com.valdanix.framework.bean.Operate;
import com.valdanix.framework.bean.OperateCallbackInfo;
import com.valdanix.framework.bean.OperateInfo;
import com.valdanix.framework.core.orm.Page;
import com.valdanix.framework.core.orm.PageRequest;
import com.valdanix.framework.core.orm.SearchFilter;
import com.valdanix.framework.core.utils.mapper.JsonMapper;
import com.valdanix.framework.core.utils.web.springmvc.SpringmvcUtils;
import com.valdanix.framework.util.StringUtil;
import com.valdanix.ifs.dataaccess.service.IApplicationService;
import com.valdanix.ifs.model.Application;

import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.lang3.math.NumberUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.beans.propertyeditors.CustomDateEditor;
import org.springframework.stereotype.Controller;
import org.springframework.ui.Model;
import org.springframework.web.bind.WebDataBinder;
import org.springframework.web.bind.annotation.InitBinder;
import org.springframework.web.bind.annotation.ModelAttribute;
import org.springframework.web.bind.annotation.PathVariable;
import org.springframework.web.bind.annotation.RequestMapping;
import org.springframework.web.bind.annotation.RequestMethod;
import org.springframework.web.bind.annotation.RequestParam;
import org.springframework.web.bind.annotation.ResponseBody;
import org.springframework.web.servlet.mvc.support.RedirectAttributes;

@Controller
@RequestMapping(value = "/admin/application")
public class ApplicationController {
    private Logger log = LoggerFactory.getLogger(ApplicationController.class);

    /**
     * LIST_TITLE is the title of the page to return to and is given to each OperateCallbackInfo,
     * while the other titles head the individual operation dialogs.
     */
    private static final String LIST_TITLE = "应用平台";
    private static final String LIST_ADD_TITLE = "新增应用平台";
    private static final String LIST_UPDATE_TITLE = "修改应用平台";
    private static final String LIST_VIEW_TITLE = "查看应用平台";
    private static final String LIST_DELETE_TITLE = "删除应用平台";

    /**
     * All but REQUEST_LIST_URL are view names returned by handlers. REQUEST_LIST_URL matches this
     * controller's query.smvc mapping and is handed to OperateCallbackInfo as the page to go back
     * to after an operation.
     */
    private static final String REQUEST_LIST_URL = "admin/application/query";
    private static final String QUERY_LIST_URL = "admin/application/applicationList";
    private static final String ADD_PAGE_URL = "admin/application/applicationAddForm";
    private static final String UPDATE_PAGE_URL = "admin/application/applicationUpdateForm";
    private static final String VIEW_PAGE_URL = "admin/application/applicationViewForm";
    @Resource
    private IApplicationService applicationService;

    /**
     * 跳转查询页面
     *
     * @param model
     * @return
     */
    @RequestMapping("query.smvc")
    public String queryForm(Model model) {
        // An empty Application gives the search form on the list page an object to bind to, with
        // no values filled in.
        model.addAttribute("application", new Application());
        return QUERY_LIST_URL;
    }

    /**
     * 分页查询
     *
     * @param request
     * @param response
     * @return
     */
    @RequestMapping("pageList.smvc")
    @ResponseBody
    public DataStore<Application> pageList(HttpServletRequest request,
                                           HttpServletResponse response) {
        // A missing or non-numeric page falls back to 1 and rows falls back to 20, so
        // page=abc&rows=50 asks for page 1 with 50 rows.
        int page = NumberUtils.toInt(SpringmvcUtils.getParameter("page"), 1);
        int rows = NumberUtils.toInt(SpringmvcUtils.getParameter("rows"), 20);
        // The filter conditions are built from the request's own parameters by SearchFilter.
        List<SearchFilter> searchFilter = SearchFilter
                .buildFromHttpRequest(request);
        String sort = SpringmvcUtils.getParameter("sort");
        String order = SpringmvcUtils.getParameter("order");
        // Sorting is sent only when both sort and order are non-empty, so sort=name&order=desc
        // gives {name=desc}. If either is empty, the service receives null for the sort map.
        Map<String, String> sortValueMap = null;
        if (!StringUtil.isNullOrEmpty(sort) && !StringUtil.isNullOrEmpty(order)) {
            sortValueMap = new HashMap<>();
            sortValueMap.put(sort, order);
        }
        PageRequest pageReq = new PageRequest(page, rows, 0L);
        Page<Application> pageResult = applicationService.findPageByCondition(pageReq, searchFilter, sortValueMap);
        DataStore<Application> ds = null;
        // A null page result becomes an empty DataStore, so the caller always receives an object
        // rather than an empty body.
        if (pageResult != null) {
            ds = new DataStore<Application>(pageResult.getTotalRecords(), pageResult.getResult());
        } else {
            ds = new DataStore<>();
        }
        return ds;
    }

    /**
     * 跳转新增页面
     *
     * @param model
     * @return
     */
    @RequestMapping("add.smvc")
    public String addForm(Model model) {
        // 设置到页面的变量
        OperateInfo operateInfo = new OperateInfo(Operate.ADD.getKey(), LIST_ADD_TITLE, ADD_PAGE_URL);
        // The callback info names the page to return to after the dialog, REQUEST_LIST_URL titled
        // LIST_TITLE. The OperateInfo is put in the model both as an object and as JSON text, so
        // the page can use either form.
        OperateCallbackInfo operateCallbackInfo = new OperateCallbackInfo(LIST_TITLE, REQUEST_LIST_URL, null);
        operateInfo.setOperateCallbackInfo(operateCallbackInfo);
        JsonMapper newMapper = new JsonMapper();
        String json = newMapper.toJson(operateInfo);
        model.addAttribute("operateInfo", operateInfo);
        model.addAttribute("operateInfoJson", json);
        // The add form binds to a new, empty Application.
        model.addAttribute("application", new Application());
        return ADD_PAGE_URL;
    }

    /**
     * ajax新增
     *
     * @param application
     * @param redirectAttributes
     * @return
     */
    @RequestMapping(value = "save.smvc", method = RequestMethod.POST)
    @ResponseBody
    public OperateInfo save(Application application, RedirectAttributes redirectAttributes) {
        // The outcome travels in the returned OperateInfo: a service exception is caught and
        // logged, and the flag is set false. If the post carries a non-empty id, get has already
        // put the stored record in the model under the default attribute name "application", so
        // the fields bind onto it.
        OperateInfo oi = new OperateInfo();
        boolean operateSuccess = true;
        try {
            applicationService.save(application);
            oi.setOperateMessage("添加成功");
        } catch (Exception e) {
            operateSuccess = false;
            oi.setOperateMessage("添加失败");
            log.error(null, e);
        }
        oi.setOperateSuccess(operateSuccess);
        return oi;
    }

    /**
     * ajax修改
     *
     * @param application
     * @param redirectAttributes
     * @return
     */
    @RequestMapping(value = "update.smvc", method = RequestMethod.POST)
    @ResponseBody
    public OperateInfo updateSave(@ModelAttribute("application") Application application, RedirectAttributes redirectAttributes) {
        // When an id is posted, this parameter is the record loaded by get with the posted fields
        // bound over it. Fields that are not posted keep their stored values.
        OperateInfo oi = new OperateInfo();
        boolean operateSuccess = true;
        try {
            applicationService.update(application);
            oi.setOperateMessage("更新成功");
        } catch (Exception e) {
            operateSuccess = false;
            oi.setOperateMessage("更新失败");
            log.error(null, e);
        }
        oi.setOperateSuccess(operateSuccess);
        return oi;
    }

    /**
     * 跳转修改页面
     *
     * @param id
     * @param model
     * @return
     */
    @RequestMapping(value = "update/{id}.smvc")
    public String updateForm(@PathVariable("id") String id, Model model) {
        // 设置到页面的变量
        OperateInfo operateInfo = new OperateInfo(Operate.ADD.getKey(), LIST_UPDATE_TITLE, UPDATE_PAGE_URL);
        OperateCallbackInfo operateCallbackInfo = new OperateCallbackInfo(LIST_TITLE, REQUEST_LIST_URL, null);
        operateInfo.setOperateCallbackInfo(operateCallbackInfo);
        JsonMapper newMapper = new JsonMapper();
        String json = newMapper.toJson(operateInfo);
        model.addAttribute("operateInfo", operateInfo);
        model.addAttribute("operateInfoJson", json);
        // Unlike get, which reads an id request parameter, this handler takes the id from the path
        // and loads the record itself.
        model.addAttribute("application", applicationService.getById(id));
        return UPDATE_PAGE_URL;
    }

    /**
     * 跳转查看页面
     *
     * @param id
     * @param model
     * @return
     */
    @RequestMapping("view/{id}.smvc")
    public String viewForm(@PathVariable("id") String id, Model model) {
        // 设置到页面的变量
        OperateInfo operateInfo = new OperateInfo(Operate.ADD.getKey(), LIST_VIEW_TITLE, VIEW_PAGE_URL);
        OperateCallbackInfo operateCallbackInfo = new OperateCallbackInfo(LIST_TITLE, REQUEST_LIST_URL, null);
        operateInfo.setOperateCallbackInfo(operateCallbackInfo);
        JsonMapper newMapper = new JsonMapper();
        String json = newMapper.toJson(operateInfo);
        model.addAttribute("operateInfo", operateInfo);
        model.addAttribute("operateInfoJson", json);
        // This handler fills the page with the same record as updateForm, but returns the view
        // page instead of the update page.
        model.addAttribute("application", applicationService.getById(id));
        return VIEW_PAGE_URL;
    }

    /**
     * ajax 删除
     *
     * @param id
     * @param redirectAttributes
     * @return
     */
    @RequestMapping(value = "delete/{id}.smvc")
    @ResponseBody
    public OperateInfo delete(@PathVariable("id") String id, RedirectAttributes redirectAttributes) {
        OperateInfo oi = new OperateInfo();
        boolean operateSuccess = true;
        try {
            // Only the single id from the path is deleted, and any failure is reported in the
            // returned flag and message.
            applicationService.delete(id);
            oi.setOperateMessage("删除成功");
        } catch (Exception e) {
            operateSuccess = false;
            oi.setOperateMessage("删除失败");
            log.error(null, e);
        }
        oi.setOperateSuccess(operateSuccess);
        return oi;
    }

    @RequestMapping(value = "deletes.smvc")
    @ResponseBody
    public OperateInfo deletes(@RequestParam("ids") String id, RedirectAttributes redirectAttributes) {
        OperateInfo oi = new OperateInfo();
        boolean operateSuccess = true;
        // The ids arrive comma-separated, so ids=a,b,c deletes a, b and c in that order.
        // String.split drops trailing empty strings, so "a,b," gives two ids, but "a,,b" passes an
        // empty id in the middle.
        String[] ids = id.split(",");
        try {
            // The first exception stops the loop. Ids before it have already been passed to
            // delete, yet the response reports failure for the whole call.
            for (String s : ids) {
                applicationService.delete(s);
            }
            oi.setOperateMessage("删除成功");
        } catch (Exception e) {
            operateSuccess = false;
            oi.setOperateMessage("删除失败");
            log.error(null, e);
        }
        oi.setOperateSuccess(operateSuccess);
        return oi;
    }

    /**
     * 自动补全
     *
     * @return
     */
    @RequestMapping(value = "ajaxAutocomplete.smvc", method = RequestMethod.POST)
    @ResponseBody
    public Map<String, String> ajaxAutocomplete(@RequestParam("q") String q, @RequestParam("limit") String limit) {
        int page = 1;
        // A numeric rows parameter takes precedence over limit. However, limit is parsed by
        // Integer.valueOf before toInt runs, so a non-numeric limit throws even when rows is
        // given. Only the first page of matches is read.
        int rows = NumberUtils.toInt(SpringmvcUtils.getParameter("rows"), Integer.valueOf(limit));
        Map<String, Object> filterPropertyMap = new HashMap<>();
        // Matches are filtered on the application's name property, using q after StringUtil.clean.
        filterPropertyMap.put("application.name", StringUtil.clean(q));
        PageRequest pageReq = new PageRequest(page, rows, 0L);
        Page<Application> pageResult = applicationService.findPageByCondition(pageReq, filterPropertyMap, null);
        List<Application> list = pageResult.getResult();
        // The JSON array text is built by hand with single-quoted keys and values, and names are
        // escaped with escapeSingleQuoted.
        StringBuffer json = new StringBuffer();
        json.append("[");
        for (Application application : list) {
            json.append("{")
                    .append("'id':").append("'").append(application.getId()).append("',")
                    .append("'label':").append("'").append(StringUtil.escapeSingleQuoted(application.getName())).append("',")
                    .append("'value':").append("'").append(StringUtil.escapeSingleQuoted(application.getName())).append("'")
                    .append("},");
        }
        // This strips the comma after the last object, so two results give [{...},{...}]. With no
        // results the last character is the opening bracket, so the text stays [].
        if (json.charAt(json.length() - 1) == ',') {
            json.deleteCharAt(json.length() - 1);
        }
        json.append("]");
        // The array is returned as a string under the single key "value", not as a JSON array.
        Map<String, String> map = new HashMap<>();
        map.put("value", json.toString());
        return map;
    }

    /**
     * Spring calls this before each handler in this controller. A null or empty id leaves the
     * model untouched, so a handler binding "application" gets a new object.
     */
    @ModelAttribute
    public void get(@RequestParam(value = "id", required = false) String id, Model model) {
        // 进入其它的Controller之前，先执行此方法；id为空，不去get数据库中的对象
        if (!StringUtil.isNullOrEmpty(id)) {
            model.addAttribute("application", applicationService.getById(id));
        }
    }

    /**
     * 设置弹出页面的对应变量
     *
     * @param model
     */
    private void setToPageInfo(Model model) {
        // 设置到页面的变量
        OperateInfo operateInfo = new OperateInfo(Operate.ADD.getKey(), LIST_VIEW_TITLE, VIEW_PAGE_URL);
        // This puts the same view-page OperateInfo and its JSON into the model as viewForm does,
        // but loads no record.
        OperateCallbackInfo operateCallbackInfo = new OperateCallbackInfo(LIST_TITLE, REQUEST_LIST_URL, null);
        operateInfo.setOperateCallbackInfo(operateCallbackInfo);
        JsonMapper newMapper = new JsonMapper();
        String json = newMapper.toJson(operateInfo);
        model.addAttribute("operateInfo", operateInfo);
        model.addAttribute("operateInfoJson", json);
    }

    @InitBinder
    public void initBinder(WebDataBinder binder) {
        // Date fields bind from yyyy-MM-dd HH:mm:ss. Lenient parsing rolls out-of-range fields
        // over, so month 13 becomes January of the next year. Passing true to CustomDateEditor
        // turns an empty value into null instead of an error.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        dateFormat.setLenient(true);
        binder.registerCustomEditor(Date.class, new CustomDateEditor(dateFormat, true));
    }

    public IApplicationService getApplicationService() {
        return applicationService;
    }

    public void setApplicationService(IApplicationService applicationService) {
        this.applicationService = applicationService;
    }
}
