/*
 * Spring MVC controller under /admin/actionGroup that serves the admin pages and JSON endpoints
 * for a tree of action groups. The page handlers (query, add, update/{id}, view/{id}) build an
 * OperateInfo that names the operation and a callback to the list page. They put it in the model
 * both as an object and as JSON, copy the model into ForeContext, and return a view name. The JSON
 * handlers pass validation, paging, save, update, delete and autocomplete to IActionGroupService,
 * and report results as an OperateInfo carrying a success flag and a message. The @ModelAttribute
 * method runs before every handler and preloads the stored entity whenever an id parameter is
 * present.
 */
package com.valdanix.ifs.web;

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
import com.valdanix.ifs.dataaccess.service.IActionGroupService;
import com.valdanix.ifs.dataaccess.service.tree.ActionGroupTree;
import com.valdanix.ifs.model.ActionGroup;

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
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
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
 * Title: ActionGroupController.java<br>
 * Description: 动作组前台控制器<br>
 */
@Controller
@RequestMapping("/admin/actionGroup")
public class ActionGroupController {

	private Logger logger = LoggerFactory.getLogger(ActionGroupController.class);
    /**
     * Page titles placed in each OperateInfo; LIST_TITLE labels the callback that returns to the
     * list.
     */
    private final String LIST_TITLE = "动作组列表";
    private final String LIST_ADD_TITLE = "添加动作组";
    private final String LIST_UPDATE_TITLE = "修改动作组";
    private final String LIST_VIEW_TITLE = "查看动作组";

    /**
     * REQUEST_LIST_URL is the callback target in every OperateCallbackInfo, while QUERY_LIST_URL
     * is the view name that queryForm renders.
     */
    private final String REQUEST_LIST_URL = "admin/actionGroup/query";
    private final String QUERY_LIST_URL = "admin/actionGroup/actionGroupList";
    private final String ADD_PAGE_URL = "admin/actionGroup/actionGroupAddForm";
    private final String UPDATE_PAGE_URL = "admin/actionGroup/actionGroupUpdateForm";
    private final String VIEW_PAGE_URL = "admin/actionGroup/actionGroupViewForm";

    @Resource
    private IActionGroupService actionGroupService;
    @Resource
    private ITreeService treeService;

    @RequestMapping("query")
    public String queryForm(Model model) {
    	// The model holds only what the @ModelAttribute method added, so the list view receives an
    	// actionGroup only when the request carried an id.
    	Map<String, Object> data = model.asMap();
    	ForeContext.setData(data);
        return QUERY_LIST_URL;
    }

	@RequestMapping("checkForm/{param}")
	@ResponseBody
	public boolean checkForm(@PathVariable("param") String param) {
		// The parameter checked is named by the path, so checkForm/code reads the "code" request
		// parameter and checkForm/name reads "name".
		String value = SpringmvcUtils.getParameter(param);
		String id = SpringmvcUtils.getParameter("id");
		// An empty value is reported as invalid before any lookup is made.
		if(StringUtils.isEmpty(value)){
			return false;
		}
		List<ActionGroup> list = null;
		Map<String, Object> filterMap = Maps.newHashMap();
		// Codes are checked across all groups, but a name is checked only within the submitted
		// code when one is given. Any other param value leaves list null, and the method then
		// answers true.
		if("code".equals(param)){
			filterMap.put("actionGroup.code", value);
			list = actionGroupService.findListByCondition(filterMap, null);
		}else if("name".equals(param)){
			String code = SpringmvcUtils.getParameter("code");
			if(StringUtils.isNotBlank(code)){
				filterMap.put("actionGroup.code", code);
			}
			filterMap.put("actionGroup.name", value);
			list = actionGroupService.findListByCondition(filterMap, null);
		}
		// No match means the value is free.
		if(CollectionUtils.isEmpty(list)){
			return true;
		}else{
			// When editing, the single match may be the record itself: with id=7 and one row whose
			// id is 7 the answer is true, while two rows or a different id give false.
			if(StringUtils.isNotEmpty(id) && 
					(list.size() == 1 && list.get(0).getId().equals(id))){
				return true;
			}else{
				return false;
			}
		}
	}

    @RequestMapping("pageList")
    @ResponseBody
    public DataStore<ActionGroup> pageList(HttpServletRequest request, HttpServletResponse response) {
        DataStore<ActionGroup> ds = null;
        // NumberUtils.toInt falls back to page 1 and 20 rows when the parameter is missing or not
        // numeric.
        int page = NumberUtils.toInt(SpringmvcUtils.getParameter("page"), 1);
        int rows = NumberUtils.toInt(SpringmvcUtils.getParameter("rows"), 20);
        String name = SpringmvcUtils.getParameter("name");
        String parentId = SpringmvcUtils.getParameter("parentId");
        Map<String, Object> filterMap = Maps.newHashMap();
        // Both filters are added even when the parameter is absent, so the key is present with a
        // null value.
        filterMap.put("actionGroup.name", name);
        filterMap.put("actionGroup.parentId", parentId);
        String sort = SpringmvcUtils.getParameter("sort");
        String order = SpringmvcUtils.getParameter("order");
        Map<String, String> sortMap = null;
        // Sorting is applied only when both sort and order are given; otherwise sortMap stays
        // null.
        if(StringUtils.isNotEmpty(sort) && StringUtils.isNotEmpty(order)){
        	sortMap = Maps.newHashMap();
        	sortMap.put(sort, order);
        }

        PageRequest pageReq = new PageRequest(page, rows, 0L);
        Page<ActionGroup> pageResult = actionGroupService.findPageByCondition(pageReq, filterMap,
                sortMap);
        // A null page yields an empty DataStore instead of a null response body.
        if (pageResult != null) {
            ds = new DataStore<ActionGroup>(pageResult.getTotalRecords(),
                    pageResult.getResult());
        } else {
            ds = new DataStore<ActionGroup>();
        }
        return ds;
    }

    @RequestMapping("add")
    public String addForm(@RequestParam(value="parentId") String parentId, Model model) {
        // The callback returns the user to the list page once the add form finishes.
        OperateInfo operateInfo = new OperateInfo(Operate.ADD.getKey(), LIST_ADD_TITLE, ADD_PAGE_URL);// java对象

        OperateCallbackInfo operateCallbackInfo = new OperateCallbackInfo(LIST_TITLE, REQUEST_LIST_URL, null);
        operateInfo.setOperateCallbackInfo(operateCallbackInfo);

        // The same OperateInfo is also serialized so that page scripts can read it as JSON.
        JsonMapper newMapper = new JsonMapper();
        String json = newMapper.toJson(operateInfo);
        model.addAttribute("operateInfo", operateInfo);// java对象
        model.addAttribute("operateInfoJson", json);// json格式

		// parentId is a required request parameter, but it is exposed to the view only when it is
		// not blank.
		if(StringUtils.isNotBlank(parentId)){
			model.addAttribute("parentId", parentId);
		}
		Map<String, Object> data = model.asMap();
		ForeContext.setData(data);
        return ADD_PAGE_URL;
    }

    @RequestMapping(value = "save", method = RequestMethod.POST)
    @ResponseBody
    public OperateInfo save(ActionGroup entity, RedirectAttributes redirectAttributes) {
        OperateInfo oi = new OperateInfo();
        boolean operateSuccess = true;
        // Any failure is logged and turned into a "failed" message.
        try {
            actionGroupService.save(entity);
            oi.setOperateMessage("添加成功");
        } catch (Exception e) {
            operateSuccess = false;
            oi.setOperateMessage("添加失败");
            // The exception is logged with a null message, so only its stack trace identifies it.
            logger.error(null, e);
        }
        oi.setOperateSuccess(operateSuccess);
        return oi;
    }

    @RequestMapping(value = "update/{id}")
    public String updatedForm(@PathVariable("id") String id, Model model) {

        OperateInfo operateInfo = new OperateInfo(Operate.ADD.getKey(), LIST_UPDATE_TITLE,
                UPDATE_PAGE_URL);// java对象

        OperateCallbackInfo operateCallbackInfo = new OperateCallbackInfo(LIST_TITLE, REQUEST_LIST_URL, null);
        operateInfo.setOperateCallbackInfo(operateCallbackInfo);

        JsonMapper newMapper = new JsonMapper();
        String json = newMapper.toJson(operateInfo);
        model.addAttribute("operateInfo", operateInfo);// java对象
        model.addAttribute("operateInfoJson", json);// json格式
        // The entity is loaded by the path id and given to the form under the same name that
        // updateSave binds.
        ActionGroup entity = actionGroupService.getById(id);
        model.addAttribute("actionGroup", entity);
    	Map<String, Object> data = model.asMap();
    	ForeContext.setData(data);
        return UPDATE_PAGE_URL;
    }

    @RequestMapping(value = "update", method = RequestMethod.POST)
    @ResponseBody
    public OperateInfo updateSave(@ModelAttribute("actionGroup") ActionGroup entity,
            RedirectAttributes redirectAttributes) {
        OperateInfo oi = new OperateInfo();
        boolean operateSuccess = true;
        try {
            actionGroupService.update(entity);
            oi.setOperateMessage("更新成功");
        } catch (Exception e) {
            // The exception is swallowed here without logging; the caller sees only the failure
            // message.
            operateSuccess = false;
            oi.setOperateMessage("更新失败");
        }
        oi.setOperateSuccess(operateSuccess);
        return oi;
    }

    @RequestMapping(value = "view/{id}")
    public String viewForm(@PathVariable("id") String id, Model model) {

        OperateInfo operateInfo = new OperateInfo(Operate.VIEW.getKey(), LIST_VIEW_TITLE,
                VIEW_PAGE_URL);// java对象

        OperateCallbackInfo operateCallbackInfo = new OperateCallbackInfo(LIST_TITLE, REQUEST_LIST_URL, null);
        operateInfo.setOperateCallbackInfo(operateCallbackInfo);

        JsonMapper newMapper = new JsonMapper();
        String json = newMapper.toJson(operateInfo);
        model.addAttribute("operateInfo", operateInfo);// java对象
        model.addAttribute("operateInfoJson", json);// json格式
        // Same loading as the update form, but the VIEW operate key marks the page as read-only.
        ActionGroup entity = actionGroupService.getById(id);
        model.addAttribute("actionGroup", entity);
    	Map<String, Object> data = model.asMap();
    	ForeContext.setData(data);
        return VIEW_PAGE_URL;
    }

    @RequestMapping(value = "delete/{id}")
    @ResponseBody
    public OperateInfo delete(@PathVariable("id") String id, RedirectAttributes redirectAttributes) {
    	OperateInfo oi = new OperateInfo();
    	boolean operateSuccess = true;
		try {
			// Deletion is refused when any group has this id as its parent. For example, a group
			// with two children returns the non-leaf message, and nothing is deleted.
			Map<String, Object> filterMap = Maps.newHashMap();
			filterMap.put("actionGroup.parentId", id);
			List<ActionGroup> list = actionGroupService.findListByCondition(filterMap, null);
			if(CollectionUtils.isNotEmpty(list)){
				operateSuccess = false;
				oi.setOperateMessage("删除失败,该节点不是叶子节点");
			}else{
				actionGroupService.delete(id);
				oi.setOperateMessage("删除成功");
			}
		} catch (Exception e) {
			operateSuccess = false;
			oi.setOperateMessage("删除失败");
		}
    	oi.setOperateSuccess(operateSuccess);
		return oi;
    }

    @RequestMapping(value = "cascadeDeleteChildren/{id}")
    @ResponseBody
    public OperateInfo cascadeDeleteChildren(@PathVariable("id") String id, RedirectAttributes redirectAttributes) {
    	OperateInfo oi = new OperateInfo();
    	boolean operateSuccess = true;
		try {
			// Unlike delete, no child check is made here; the service's deleteAllById receives the
			// id directly.
			actionGroupService.deleteAllById(id);
			oi.setOperateMessage("删除成功");
		} catch (Exception e) {
			operateSuccess = false;
			oi.setOperateMessage("删除失败");
		}
    	oi.setOperateSuccess(operateSuccess);
		return oi;
    }

    @RequestMapping(value = "ajaxAutocomplete", method = RequestMethod.POST)
    @ResponseBody
    public Map<String, String> ajaxAutocomplete(@RequestParam("q") String q, @RequestParam("limit") String limit){
    	int page = 1;
    	// The "rows" parameter wins if it is numeric; otherwise limit is used.
    	// Integer.valueOf(limit) is evaluated in either case, so a non-numeric limit throws before
    	// any query runs.
    	int rows = NumberUtils.toInt(SpringmvcUtils.getParameter("rows"), Integer.valueOf(limit));

        Map<String, Object> filterMap = Maps.newHashMap();
        // The trimmed text filters by name; results are capped at one page of rows.
        filterMap.put("actionGroup.name", StringUtils.trim(q));
        
        PageRequest pageReq = new PageRequest(page, rows, 0L);
        Page<ActionGroup> pageResult = actionGroupService.findPageByCondition(pageReq, filterMap, null);
        List<ActionGroup> list = pageResult.getResult();
    	// Entries are built by hand with single quotes; names are escaped for that literal.
    	StringBuffer json = new StringBuffer();
    	json.append("[");
        // One group with id 5 and name A produces "{'id':'5','label':'A','value':'A'},", and the
        // trailing comma is removed below.
        for (ActionGroup actionGroup : list) {
        	json.append("{");
			json.append("'id':").append("'").append(actionGroup.getId()).append("',");
			json.append("'label':").append("'").append(StringUtil.escapeSingleQuoted(actionGroup.getName())).append("',");
			json.append("'value':").append("'").append(StringUtil.escapeSingleQuoted(actionGroup.getName())).append("'");
        	json.append("},");
        }
        // For an empty list the last character is "[", so nothing is removed and the result is
        // "[]".
        if(json.charAt(json.length() - 1) ==','){
        	json.deleteCharAt(json.length() - 1);
        }
    	json.append("]");
    	Map<String, String> map = Maps.newHashMap();
    	// The array is returned as a string inside a map under "value", so the client has to parse
    	// that string itself.
    	map.put("value", json.toString());
    	return map;
    }

    @ModelAttribute
    public void get(@RequestParam(value = "id", required = false) String id, Model model) {
        // Spring calls this before every handler in the controller, so any request with an id
        // parameter costs one getById lookup.
        if (StringUtils.isNotEmpty(id)) {
    		model.addAttribute("actionGroup",
                    actionGroupService.getById(id));
    	}
    }

    @InitBinder
    public void initBinder(WebDataBinder binder) {
        // Date fields are bound from the "yyyy-MM-dd HH:mm:ss" pattern with lenient parsing, so
        // out-of-range parts roll over instead of failing.
        DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        dateFormat.setLenient(true);
        // With allowEmpty set to true, an empty date string binds as null instead of raising a
        // binding error.
        binder.registerCustomEditor(Date.class, new CustomDateEditor(dateFormat, true));
    }
    
    /**
     * 加载树
     */
    @RequestMapping(value = "loadTree1", method = RequestMethod.POST)
    public ModelAndView loadTree1(HttpServletRequest request, HttpServletResponse response) throws IOException {
        // The JSON is written straight to the response, and the null return tells Spring that no
        // view needs rendering.
        response.setContentType("application/json;charset=UTF-8");
        PrintWriter out = null;
        try {
            out = response.getWriter();
            ActionGroupTree actionGroupTree = ActionGroupTree.getInstance();
            // The shared tree is rebuilt from current data on every call before it is rendered, so
            // the output reflects the latest saves and deletes.
            actionGroupTree.reloadActionGroupTree(null);
            out.write(treeService.generateJsonCheckboxTree(actionGroupTree, false));
			out.flush();
        } catch (Exception e) {
			// On failure the error is logged and the response is marked as a server error.
			logger.error(e.getMessage(), e);
			response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		} finally {
            // The writer is closed in every case once it has been obtained, including after a
            // failed write.
            if (out != null) {
                out.close();
            }
        }
        return null;
    }
    
    /**
     * 加载树
     */
    @RequestMapping(value = "loadTree", method = RequestMethod.POST, produces = "application/json;charset=UTF-8")
    public ResponseEntity<String> loadTree(HttpServletRequest request, HttpServletResponse response) throws IOException {
        // Same rebuild as loadTree1, but any exception propagates to Spring instead of being
        // caught here and turned into a 500 status.
        ActionGroupTree actionGroupTree = ActionGroupTree.getInstance();
        actionGroupTree.reloadActionGroupTree(null);
        HttpHeaders httpHeaders = new HttpHeaders();
        
        // The rendered tree is returned as the body with status 200, and the mapping's produces
        // attribute sets the JSON content type.
        ResponseEntity<String> responseEntity = new ResponseEntity<String>(
        		treeService.generateJsonCheckboxTree(actionGroupTree, false), httpHeaders,  HttpStatus.OK);
        return responseEntity;
    }
}
