/*
 * Serves the admin pages and JSON endpoints for maintaining function definitions: list view,
 * paging, duplicate checks, add, update, view, save, delete, autocomplete and a checkbox tree of
 * groups. Form handlers build an OperateInfo whose callback points back to the list URL, put it
 * and its JSON text into the model, and pass the model map to ForeContext before returning a view
 * name. Data endpoints read request parameters through SpringmvcUtils, turn them into filter maps
 * keyed like "funcDef.name" and query IFuncDefService. The get method runs before every handler
 * and preloads the entity when an id parameter is present, and initBinder sets how dates are
 * parsed for all binding here.
 */
package com.valdanix.ifs.web;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.valdanix.framework.bean.DataStore;
import com.valdanix.framework.bean.Operate;
import com.valdanix.framework.bean.OperateCallbackInfo;
import com.valdanix.framework.bean.OperateInfo;
import com.valdanix.framework.common.tree.ITreeService;
import com.valdanix.framework.core.orm.Page;
import com.valdanix.framework.core.orm.PageRequest;
import com.valdanix.framework.core.support.ForeContext;
import com.valdanix.framework.core.utils.mapper.JsonMapper;
import com.valdanix.framework.core.utils.web.springmvc.SpringmvcUtils;
import com.valdanix.framework.util.StringUtil;
import com.valdanix.ifs.dataaccess.service.IFuncDefGroupService;
import com.valdanix.ifs.dataaccess.service.IFuncDefService;
import com.valdanix.ifs.dataaccess.service.tree.FuncDefGroupTree;
import com.valdanix.ifs.dto.FuncDefDTO;
import com.valdanix.ifs.model.FuncDef;
import com.valdanix.ifs.model.FuncDefGroup;

import java.io.IOException;
import java.io.PrintWriter;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Map;

import javax.annotation.Resource;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang3.StringUtils;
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
import org.springframework.web.servlet.ModelAndView;
import org.springframework.web.servlet.mvc.support.RedirectAttributes;

/**
 * Every mapping below is relative to /admin/funcDef, so "query" is served at /admin/funcDef/query.
 */
@Controller
@RequestMapping(value = "/admin/funcDef" )
public class FuncDefController {
	
	private Logger logger = LoggerFactory.getLogger(FuncDefController.class);

	// 功能定义列表标题
	private final String LIST_TITLE = "功能定义列表";
	// 添加功能定义标题
	private final String LIST_ADD_TITLE = "添加功能定义";
	// 修改功能定义标题
	private final String LIST_UPDATE_TITLE = "修改功能定义";
	// 查看功能定义标题
	private final String LIST_VIEW_TITLE = "查看功能定义";
	
	// 功能定义列表url
	private final String REQUEST_LIST_URL = "admin/funcDef/query";
	// 查询功能定义列表页面
	private final String QUERY_LIST_URL = "admin/funcDef/funcDefList";
	// 新增功能定义页面
	private final String ADD_PAGE_URL = "admin/funcDef/funcDefAddForm";
	// 修改功能定义页面
	private final String UPDATE_PAGE_URL = "admin/funcDef/funcDefUpdateForm";
	// 查看功能定义页面
	private final String VIEW_PAGE_URL = "admin/funcDef/funcDefViewForm";
	
	@Resource
	private IFuncDefService funcDefService;
	@Resource
	private IFuncDefGroupService funcDefGroupService;
	@Resource
	private ITreeService treeService;
	
	/**
	 * 查询功能定义列表
	 * @param model
	 * @return
	 */
    @RequestMapping(value = "query")
    public String queryForm(Model model) {
        // 初始化头部按钮信息
        Map<String, Object> data = model.asMap();
        // The model map is handed to ForeContext before the view name is returned, so the view is
        // rendered after the data is already set.
        ForeContext.setData(data);
        return QUERY_LIST_URL;
    }

    /**
     * 校验编码或名称是否重复
     * @param param      属性名关键字,比如编码(code)或名称(name)
     * @return
     */
    @RequestMapping("checkForm/{param}")
    @ResponseBody
    public boolean checkForm(@PathVariable("param") String param) {
        // The path variable names the request parameter to read, so checkForm/code reads the
        // "code" parameter.
        String value = SpringmvcUtils.getParameter(param);  // 编码值或者名称值
        String id = SpringmvcUtils.getParameter("id");  // 对象id
        // An empty value is reported as unusable before any query runs.
        if(StringUtils.isEmpty(value)) {
            return false;
        }
        // If param is neither "code" nor "name", list stays null, the empty check below succeeds
        // and the method returns true.
        List<FuncDef> list = null;
        Map<String, Object> filterMap = Maps.newHashMap();

        if("code".equals(param)) {
            filterMap.put("funcDef.code", value);
            list = funcDefService.findListByCondition(filterMap, null);
        } else if("name".equals(param)) {
            // The name check is narrowed to the given code when one is sent, so the same name
            // under another code does not count as a clash.
            String code = SpringmvcUtils.getParameter("code");
            if(StringUtils.isNotBlank(code)) {
                filterMap.put("funcDef.code", code);
            }
            filterMap.put("funcDef.name", value);
            list = funcDefService.findListByCondition(filterMap, null);
        }

        // True means the value is free to use.
        if(CollectionUtils.isEmpty(list)) {
            return true;
        }
        // 修改对象时，如果查询结果只有一条且是当前对象，则返回true，可以使用
        if(StringUtils.isNotEmpty(id) && list.size() == 1 && list.get(0).getId().equals(id)) {
            return true;
        }
        return false;
    }
	
    /**
     * 分页查询数据
     * @return
     */
    @RequestMapping(value = "pageList")
    @ResponseBody
    public DataStore<FuncDefDTO> pageList(HttpServletRequest request, HttpServletResponse response) {
        // Missing or non-numeric paging parameters fall back to page 1 with 20 rows.
        int page = NumberUtils.toInt(SpringmvcUtils.getParameter("page"), 1);
        int rows = NumberUtils.toInt(SpringmvcUtils.getParameter("rows"), 20);
        String name = SpringmvcUtils.getParameter("name");
        String funcDefGroupId = SpringmvcUtils.getParameter("funcDefGroupId");
        Map<String, Object> filterMap = Maps.newHashMap();
        if(StringUtils.isNotEmpty(name)) {
            filterMap.put("funcDef.name", name);
        }
        // A group id of "-1" is treated like no group, so every group is listed.
        if(StringUtils.isNotEmpty(funcDefGroupId) && !funcDefGroupId.equals("-1")) {
              filterMap.put("funcDefGroup.id", funcDefGroupId);
        }
        // 排序字段sort和升降序order
        String sort = SpringmvcUtils.getParameter("sort");
        String order = SpringmvcUtils.getParameter("order");
        Map<String, String> sortMap = null;
        // Sorting is applied only when both sort and order are sent; either one alone is ignored
        // and sortMap stays null.
        if(StringUtils.isNotEmpty(sort) && StringUtils.isNotEmpty(order)) {
            sortMap = Maps.newHashMap();
            sortMap.put(sort, order);
        }

        PageRequest pageReq = new PageRequest(page, rows, 0L);
        Page<FuncDef> pageResult = funcDefService.findPageByCondition(pageReq, filterMap, sortMap);
        DataStore<FuncDefDTO> ds = null;
        // A null page result yields an empty DataStore instead of an error.
        if(pageResult != null) {
            List<FuncDef> funcDefs = pageResult.getResult();
            List<FuncDefDTO> funcDefDTOs = Lists.newArrayList();
            // 这边需要做对象转换
            for (FuncDef funcDef : funcDefs) {
                // Each entity is copied into a FuncDefDTO, and the DataStore carries the total
                // record count alongside this page's rows.
                funcDefDTOs.add(new FuncDefDTO().transfer(funcDef));
            }
            ds = new DataStore<FuncDefDTO>(pageResult.getTotalRecords(), funcDefDTOs);
        } else {
            ds = new DataStore<FuncDefDTO>();
        }
        return ds;
    }

	/**
	 * 添加数据
	 * @param model
	 * @return
	 */
	@RequestMapping(value = "add")
    public String addForm(Model model) {
        // The callback info sends the page back to the list URL under the list title once the
        // operation ends.
        OperateInfo operateInfo = new OperateInfo(Operate.ADD.getKey(), LIST_ADD_TITLE, ADD_PAGE_URL);
        OperateCallbackInfo operateCallbackInfo = new OperateCallbackInfo(LIST_TITLE, REQUEST_LIST_URL, null);
        operateInfo.setOperateCallbackInfo(operateCallbackInfo);
        JsonMapper newMapper = new JsonMapper();
        // The same OperateInfo goes into the model both as an object and as JSON text, for
        // template use and for script use.
        String json = newMapper.toJson(operateInfo);
        model.addAttribute("operateInfo", operateInfo);
        model.addAttribute("operateInfoJson", json);

        // A group id passed in the request is put back into the model, which lets the add form
        // start with that group.
        String funcDefGroupId = SpringmvcUtils.getParameter("funcDefGroupId");
        if(StringUtils.isNotBlank(funcDefGroupId)) {
            model.addAttribute("funcDefGroupId", funcDefGroupId);
        }
        // 初始化头部按钮信息
        Map<String, Object> data = model.asMap();
        ForeContext.setData(data);
        return ADD_PAGE_URL;
    }
	
	/**
	 * 保存数据
	 * @param funcDef
	 * @param redirectAttributes
	 * @return
	 */
    @RequestMapping(value = "save", method = RequestMethod.POST)
    @ResponseBody
    public OperateInfo save(FuncDef funcDef, RedirectAttributes redirectAttributes) {
        // OperateInfo is returned as the response body, so the client reads the message and
        // success flag instead of being redirected.
        OperateInfo oi = new OperateInfo();
        boolean operateSuccess = true;
        String funcDefGroupId = SpringmvcUtils.getParameter("funcDefGroupId");
        try {
            // The group is looked up by id and attached before saving; a blank group id leaves
            // whatever group came from binding.
            if(StringUtils.isNotBlank(funcDefGroupId)) {
                FuncDefGroup funcDefGroup = funcDefGroupService.getById(funcDefGroupId);
                funcDef.setFuncDefGroup(funcDefGroup);
            }
            funcDefService.save(funcDef);
            oi.setOperateMessage("添加成功");
        } catch (Exception e) {
            operateSuccess = false;
            oi.setOperateMessage("添加失败");
            logger.error(null, e);
        }
        oi.setOperateSuccess(operateSuccess);
        return oi;
    }

    /**
     * 修改数据
     * @param id			id of object
     * @param model
     * @return
     */
    @RequestMapping(value = "update/{id}")
    public String updatedForm(@PathVariable("id") String id, Model model) {
        OperateInfo operateInfo = new OperateInfo(Operate.ADD.getKey(), LIST_UPDATE_TITLE, UPDATE_PAGE_URL);
        OperateCallbackInfo operateCallbackInfo = new OperateCallbackInfo(LIST_TITLE, REQUEST_LIST_URL, null);
        operateInfo.setOperateCallbackInfo(operateCallbackInfo);
        JsonMapper newMapper = new JsonMapper();
        String json = newMapper.toJson(operateInfo);
        model.addAttribute("operateInfo", operateInfo);
        model.addAttribute("operateInfoJson", json);

        // The entity fetched by the path id is exposed as "funcDef" for the form to fill its
        // fields.
        FuncDef entity = funcDefService.getById(id);
        model.addAttribute("funcDef", entity);
        // 初始化头部按钮信息
        Map<String, Object> data = model.asMap();
        ForeContext.setData(data);
        return UPDATE_PAGE_URL;
    }
	
    /**
     * 保存修改内容
     * @param funcDef
     * @param redirectAttributes
     * @return
     */
    @RequestMapping(value = "update", method = RequestMethod.POST)
    @ResponseBody
    public OperateInfo updateSave(@ModelAttribute("funcDef") FuncDef funcDef, RedirectAttributes redirectAttributes) {
        OperateInfo oi = new OperateInfo();
        boolean operateSuccess = true;
        try {
            // Because of the "funcDef" model attribute, when an id parameter is sent, get has
            // already loaded the stored entity and the request fields are bound onto it, so fields
            // not in the form keep their stored values.
            funcDefService.update(funcDef);
            oi.setOperateMessage("更新成功");
        } catch (Exception e) {
            operateSuccess = false;
            oi.setOperateMessage("更新失败");
            logger.error(null, e);
        }
        oi.setOperateSuccess(operateSuccess);
        return oi;
    }
	
    /**
     * 查看数据
     * @param id			id of object
     * @param model
     * @return
     */
    @RequestMapping(value = "view/{id}")
    public String viewForm(@PathVariable("id") String id, Model model) {
        OperateInfo operateInfo = new OperateInfo(Operate.VIEW.getKey(), LIST_VIEW_TITLE, VIEW_PAGE_URL);
        OperateCallbackInfo operateCallbackInfo = new OperateCallbackInfo(LIST_TITLE, REQUEST_LIST_URL, null);
        operateInfo.setOperateCallbackInfo(operateCallbackInfo);
        JsonMapper newMapper = new JsonMapper();
        String json = newMapper.toJson(operateInfo);
        model.addAttribute("operateInfo", operateInfo);
        model.addAttribute("operateInfoJson", json);

        FuncDef entity = funcDefService.getById(id);
        model.addAttribute("funcDef", entity);
        // 初始化头部按钮信息
        Map<String, Object> data = model.asMap();
        ForeContext.setData(data);
        return VIEW_PAGE_URL;
    }
	
	/**
	 * 删除数据
	 * @param id					逗号分隔的id列表
	 * @param redirectAttributes
	 * @return
	 */
	@RequestMapping(value = "deletes")
    @ResponseBody
    public OperateInfo deletes(@RequestParam("ids") String id, RedirectAttributes redirectAttributes) {
        OperateInfo oi = new OperateInfo();
        boolean operateSuccess = true;
        // The ids come as one comma-separated string, for example "3,8" deletes ids "3" and "8" in
        // that order.
        String[] ids = id.split(",");
        try {
            // Deletion stops at the first id whose delete throws; the remaining ids are not
            // attempted.
            for (String s : ids) {
                funcDefService.delete(s);
            }
            oi.setOperateMessage("删除成功");
        } catch (Exception e) {
            operateSuccess=false;
            // Every exception, whatever its cause, is reported with the in-use message and is not
            // logged.
            oi.setOperateMessage("删除失败,该记录正在被引用");
        }
        oi.setOperateSuccess(operateSuccess);
        return oi;
    }

    /**
     * 动态搜索框自动补全
     * @param q					查询的关键字
     * @param limit				页面大小
     * @return
     */
    @RequestMapping(value = "ajaxAutocomplete", method = RequestMethod.POST)
    @ResponseBody
    public Map<String, String> ajaxAutocomplete(@RequestParam("q") String q,@RequestParam("limit") String limit) {
        int page = 1;
        // A "rows" parameter overrides limit; limit is parsed with Integer.valueOf in any case, so
        // a non-numeric limit throws even when rows is given.
        int rows = NumberUtils.toInt(SpringmvcUtils.getParameter("rows"), Integer.valueOf(limit));
        Map<String, Object> filterMap = Maps.newHashMap();
        // The keyword is trimmed before filtering, and only the first page of matches is used.
        filterMap.put("funcDef.name", StringUtils.trim(q));

        PageRequest pageReq = new PageRequest(page, rows, 0L);
        Page<FuncDef> pageResult = funcDefService.findPageByCondition(pageReq, filterMap, null);
        List<FuncDef> list = pageResult.getResult();
        StringBuffer json = new StringBuffer();
        json.append("[");
        for (FuncDef entity : list) {
            json.append("{");
            // Each match becomes an object with single-quoted id, label and value, label and value
            // both holding the name with single quotes escaped.
            json.append("'id':").append("'").append(entity.getId()).append("',");
            json.append("'label':").append("'").append(StringUtil.escapeSingleQuoted(entity.getName())).append("',");
            json.append("'value':").append("'").append(StringUtil.escapeSingleQuoted(entity.getName())).append("'");
            json.append("},");
        }
        // Removes the comma left after the last object; with no matches the last character is "["
        // and the result is "[]".
        if (json.charAt(json.length() - 1) == ',') {
            json.deleteCharAt(json.length() - 1);
        }
        json.append("]");

        // The array text is returned as a string under the "value" key, not as a parsed JSON
        // array.
        Map<String, String> map = Maps.newHashMap();
        map.put("value", json.toString());
        return map;
    }

    /**
     * 加载树形控件数据(多选checkbox树)
     * @param request
     * @param response
     * @throws IOException
     */
    @RequestMapping(value = "loadTree", method = RequestMethod.POST)
    public ModelAndView loadTree(HttpServletRequest request, HttpServletResponse response) throws IOException{
        // The content type is set before getWriter so the writer uses UTF-8.
        response.setContentType("application/json;charset=UTF-8");
        PrintWriter out = null;
        try{
            out = response.getWriter();
            FuncDefGroupTree funcDefGroupTree = FuncDefGroupTree.getInstance();
            // The shared tree instance is reloaded on each request so the output reflects the
            // current groups and definitions.
            funcDefGroupTree.reloadFuncDefTree(null);
            out.write(treeService.generateJsonCheckboxTree(funcDefGroupTree, false));
            out.flush();
        } catch (Exception e) {
            logger.error(e.getMessage());
            // Returning null after writing straight to the response means no view is rendered; on
            // error the failure is logged and the response may be empty.
            return null;
        } finally {
            if (out != null){
                out.close();
            }
        }
        return null;
    }

    /**
     * Runs before every handler in this controller; when an id parameter is present the stored
     * entity is added as "funcDef", which updateSave, and save through its default attribute name,
     * bind onto.
     */
    @ModelAttribute
    public void get(@RequestParam(value="id",required = false )String id, Model model) {
        if (StringUtils.isNotEmpty(id)){
            model.addAttribute("funcDef", funcDefService.getById(id));
        }
    }

    @InitBinder
    public void initBinder(WebDataBinder binder) {
        // Dates in bound forms must use this pattern, for example "2020-01-31 08:00:00".
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // Lenient parsing rolls out-of-range fields over, so month 13 becomes January of the next
        // year instead of failing.
        dateFormat.setLenient(true);
        // The true flag lets an empty date field bind as null instead of raising a binding error.
        binder.registerCustomEditor(Date.class, new CustomDateEditor(dateFormat, true));
    }
}
