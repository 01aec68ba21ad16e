/*
 * Spring MVC controller under /admin/funcDefGroup for FuncDefGroup records: it returns the list,
 * add, update and view pages, and JSON endpoints for paging, field uniqueness checks, save,
 * update, delete, autocomplete and the group tree. Before every handler the @ModelAttribute method
 * get loads the record named by an "id" request parameter into the model as "funcDefGroup", so the
 * form objects in save and updateSave are bound onto that stored record. Each page handler builds
 * an OperateInfo whose callback points back to the query page, puts it in the model as an object
 * and as JSON, and passes the model map to ForeContext. Both tree endpoints reload the shared
 * FuncDefGroupTree instance and have treeService turn it into JSON.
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
import com.valdanix.ifs.dataaccess.service.IFuncDefGroupService;
import com.valdanix.ifs.dataaccess.service.tree.FuncDefGroupTree;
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

@Controller
@RequestMapping("/admin/funcDefGroup")
public class FuncDefGroupController {

    /**
     * Used only by loadTree1 to log failures while writing the tree.
     */
    private Logger logger = LoggerFactory.getLogger(FuncDefGroupController.class);

	/**
	 * Titles passed to OperateInfo and OperateCallbackInfo; LIST_TITLE names the list page that
	 * every callback returns to.
	 */
	private final String LIST_TITLE = "功能定义组列表";
	private final String LIST_ADD_TITLE = "添加功能定义组";
	private final String LIST_UPDATE_TITLE = "修改功能定义组";
	private final String LIST_VIEW_TITLE = "查看功能定义组";

	/**
	 * REQUEST_LIST_URL is the request path served by queryForm, used as the callback target; the
	 * other four are view names returned by the page handlers.
	 */
	private final String REQUEST_LIST_URL = "admin/funcDefGroup/query";
	private final String QUERY_LIST_URL = "admin/funcDefGroup/funcDefGroupList";
	private final String ADD_PAGE_URL = "admin/funcDefGroup/funcDefGroupAddForm";
	private final String UPDATE_PAGE_URL = "admin/funcDefGroup/funcDefGroupUpdateForm";
	private final String VIEW_PAGE_URL = "admin/funcDefGroup/funcDefGroupViewForm";

	@Resource
	private IFuncDefGroupService funcDefGroupService;
	
    @Resource
    private ITreeService treeService;
	
	/**
	 * Shows the list page; whatever get put in the model is passed to ForeContext too.
	 */
	@RequestMapping("query")
	public String queryForm(Model model) {
		Map<String, Object> data = model.asMap();
		ForeContext.setData(data);
		return QUERY_LIST_URL;
	}
	
	/**
	 * Uniqueness check for a form field: the path segment is both the field name and the name of
	 * the parameter holding the value. It returns true when the value is free. For example, param
	 * "code" with value "A01" and id "5" is true if no record has that code, or if the only match
	 * has id "5", which is the record being edited.
	 */
	@RequestMapping("checkForm/{param}")
	public @ResponseBody boolean checkForm(@PathVariable("param") String param) {

		String value = SpringmvcUtils.getParameter(param);
		String id = SpringmvcUtils.getParameter("id");
		// An empty value counts as taken, so the check fails.
		if(StringUtils.isEmpty(value)) {
			return false;
		}
		
		// Stays null for any param other than "code" or "name", and CollectionUtils.isEmpty(null)
		// is true, so such fields always pass.
		List<FuncDefGroup> list = null;
		Map<String, Object> filterMap = Maps.newHashMap();
		if("code".equals(param)) {
			filterMap.put("funcDefGroup.code", value);
			list = funcDefGroupService.findListByCondition(filterMap, null);
		} else if("name".equals(param)) {
			// Names are only checked against records with the same code when a non-blank code is
			// also sent; otherwise they are checked across all records.
			String code = SpringmvcUtils.getParameter("code");
			if(StringUtils.isNotBlank(code)) {
				filterMap.put("funcDefGroup.code", code);
			}
			filterMap.put("funcDefGroup.name", value);
			list = funcDefGroupService.findListByCondition(filterMap, null);
		}
		if(CollectionUtils.isEmpty(list)) {
			return true;
		} else if(StringUtils.isNotEmpty(id) && list.size() == 1 && (list.get(0).getId().equals(id))) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Paged list for the grid: page defaults to 1 and rows to 20 when absent or not numeric, and
	 * results are filtered by name and parentId.
	 */
	@RequestMapping("pageList")
	public @ResponseBody DataStore<FuncDefGroup> pageList(HttpServletRequest request, HttpServletResponse response) {

		int page = NumberUtils.toInt(SpringmvcUtils.getParameter("page"), 1);
		int rows = NumberUtils.toInt(SpringmvcUtils.getParameter("rows"), 20);

		String name = SpringmvcUtils.getParameter("name");
		String parentId = SpringmvcUtils.getParameter("parentId");

		Map<String, Object> filterMap = Maps.newHashMap();
		filterMap.put("funcDefGroup.name", name);
		filterMap.put("funcDefGroup.parentId", parentId);

		String sort = SpringmvcUtils.getParameter("sort");
		String order = SpringmvcUtils.getParameter("order");
		Map<String, String> sortMap = null;
		// The client's sort is used only when both parts are present, sort looks like a property
		// path and order is ASC or DESC in any case. For example, sort "name" with order "desc"
		// gives funcDefGroup.name desc, while "name;x" or order "up" falls back to orderIndex ASC.
		if (StringUtils.isNotEmpty(sort) && StringUtils.isNotEmpty(order)
				&& isPropertyName(sort) && ("ASC".equalsIgnoreCase(order) || "DESC".equalsIgnoreCase(order))) {
			sortMap = Maps.newHashMap();
			sortMap.put("funcDefGroup." + sort, order);
		}else {//默认排序
			sortMap = Maps.newHashMap();
			sortMap.put("funcDefGroup.orderIndex", "ASC");
		}
		PageRequest pageReq = new PageRequest(page, rows, 0L);

		Page<FuncDefGroup> pageResult = funcDefGroupService.findPageByCondition(pageReq, filterMap, sortMap);
		
		DataStore<FuncDefGroup> ds = null;
		// A null page from the service becomes an empty DataStore, so the grid still gets a valid
		// response.
		if(pageResult != null) {
            ds = new DataStore<FuncDefGroup>( pageResult.getTotalRecords(), pageResult.getResult());
        } else {
            ds = new DataStore<FuncDefGroup>();
        }
		return ds;
	}

	/**
	 * Accepts dotted Java identifier paths such as "parent.name" and rejects "1abc", "name.",
	 * "a..b" or any character outside identifiers and dots. The caller must pass a non-empty
	 * string, because charAt(0) is read first.
	 */
	private static boolean isPropertyName(String name) {
		if (!Character.isJavaIdentifierStart(name.charAt(0))) {
			return false;
		}
		for (int i = 1; i < name.length(); i++) {
			char c = name.charAt(i);
			if (c != '.' && !Character.isJavaIdentifierPart(c)) {
				return false;
			}
		}
		return !name.endsWith(".") && !name.contains("..");
	}

	/**
	 * Add page for a new child; parentId is a required request parameter but is put in the model
	 * only when not blank.
	 */
	@RequestMapping("add")
	public String addForm(@RequestParam("parentId") String parentId,Model model) {
		OperateInfo operateInfo = new OperateInfo(Operate.ADD.getKey(),LIST_ADD_TITLE,ADD_PAGE_URL);

		OperateCallbackInfo operateCallbackInfo = new OperateCallbackInfo(LIST_TITLE,REQUEST_LIST_URL,null);

		operateInfo.setOperateCallbackInfo(operateCallbackInfo);

		JsonMapper newMapper = new JsonMapper();
		String json = newMapper.toJson(operateInfo);

		model.addAttribute("operateInfo", operateInfo);
		model.addAttribute("operateInfoJson", json);
		
		if (StringUtils.isNotBlank(parentId)) {
			model.addAttribute("parentId", parentId);
		}

		Map<String, Object> data = model.asMap();
		ForeContext.setData(data);
		return ADD_PAGE_URL;
	}

	/**
	 * Any exception from the service is caught and reported as a failed add in the returned
	 * OperateInfo instead of reaching the client.
	 */
	@RequestMapping(value = "save",method = RequestMethod.POST)
	public @ResponseBody OperateInfo save(FuncDefGroup funcDefGroup, RedirectAttributes redirectAttributes) {
		OperateInfo oi =new OperateInfo();
		boolean operateSuccess = true;
		try {
			funcDefGroupService.save(funcDefGroup);
			oi.setOperateMessage("添加成功");
		} catch (Exception e) {
			operateSuccess = false;
			oi.setOperateMessage("添加失败");
		}
		oi.setOperateSuccess(operateSuccess);		
		return oi;
	}
	
	/**
	 * Edit page: the same OperateInfo setup as addForm, plus the stored record loaded by the path
	 * id.
	 */
	@RequestMapping("update/{id}")
	public String updatedForm(@PathVariable("id") String id, Model model) {
		OperateInfo operateInfo = new OperateInfo(Operate.ADD.getKey(),LIST_UPDATE_TITLE,UPDATE_PAGE_URL);

		OperateCallbackInfo operateCallbackInfo = new OperateCallbackInfo(LIST_TITLE,REQUEST_LIST_URL,null);

		operateInfo.setOperateCallbackInfo(operateCallbackInfo);

		JsonMapper newMapper = new JsonMapper();
		String json = newMapper.toJson(operateInfo);

		model.addAttribute("operateInfo", operateInfo);
		model.addAttribute("operateInfoJson", json);
		
		FuncDefGroup entity =funcDefGroupService.getById(id);
		model.addAttribute("funcDefGroup", entity);

		Map<String, Object> data = model.asMap();
		ForeContext.setData(data);
		return UPDATE_PAGE_URL;
	}

	/**
	 * When the posted form includes id, get has already loaded the stored record under
	 * "funcDefGroup", so posted fields overwrite it and fields absent from the form keep their
	 * stored values.
	 */
	@RequestMapping(value = "update", method = RequestMethod.POST)
	public @ResponseBody OperateInfo updateSave(@ModelAttribute("funcDefGroup") FuncDefGroup funcDefGroup, RedirectAttributes redirectAttributes) {
		OperateInfo oi =new OperateInfo();
		boolean operateSuccess = true;
		try{
			funcDefGroupService.update(funcDefGroup);
			oi.setOperateMessage("更新成功");
		}catch (Exception e){
			operateSuccess = false;
			oi.setOperateMessage("更新失败");
		}
		oi.setOperateSuccess(operateSuccess);	
		
		return oi;
	}
	
	@RequestMapping("view/{id}")
	public String viewForm(@PathVariable("id") String id, Model model) {
		OperateInfo operateInfo = new OperateInfo(Operate.VIEW.getKey(),LIST_VIEW_TITLE,VIEW_PAGE_URL);

		OperateCallbackInfo operateCallbackInfo = new OperateCallbackInfo(LIST_TITLE,REQUEST_LIST_URL,null);

		operateInfo.setOperateCallbackInfo(operateCallbackInfo);

		JsonMapper newMapper = new JsonMapper();
		String json = newMapper.toJson(operateInfo);

		model.addAttribute("operateInfo", operateInfo);
		model.addAttribute("operateInfoJson", json);
		
		FuncDefGroup entity =funcDefGroupService.getById(id);
		model.addAttribute("funcDefGroup", entity);

		Map<String, Object> data = model.asMap();
		ForeContext.setData(data);
		return VIEW_PAGE_URL;
	}
	
	/**
	 * Deletes only leaf records: if any record has this id as its parentId, nothing is deleted and
	 * the message says the node is not a leaf.
	 */
	@RequestMapping("delete/{id}")
	public @ResponseBody OperateInfo delete(@PathVariable("id") String id , RedirectAttributes redirectAttributes) {
		
		OperateInfo oi =new OperateInfo();
		boolean operateSuccess = true;
		try {
			Map<String, Object> filterMap = Maps.newHashMap();
			//  判断当前节点是否是叶子节点，如果不是叶子节点不允许删除
			filterMap.put("funcDefGroup.parentId", id);
			List<FuncDefGroup> list = funcDefGroupService.findListByCondition(filterMap, null);
			if(CollectionUtils.isNotEmpty(list)) {
				operateSuccess = false;
				oi.setOperateMessage("删除失败,该节点不是叶子节点");
			}else {
				funcDefGroupService.delete(id);
				oi.setOperateMessage("删除成功");
			}
		} catch (Exception e) {
			operateSuccess = false;
			oi.setOperateMessage("删除失败");
		}
		oi.setOperateSuccess(operateSuccess);
		
		return oi;
	}
	
	/**
	 * Unlike delete, this makes no check for child records before calling deleteAllById.
	 */
	@RequestMapping("cascadeDeleteChildren/{id}")
	public @ResponseBody OperateInfo cascadeDeleteChildren(@PathVariable("id") String id, RedirectAttributes redirectAttributes) {
		OperateInfo oi =new OperateInfo();
		boolean operateSuccess = true;
		try {
			funcDefGroupService.deleteAllById(id);
			oi.setOperateMessage("删除成功");
		} catch (Exception e) {
			operateSuccess = false;
			oi.setOperateMessage("删除失败");
		}
		oi.setOperateSuccess(operateSuccess);
		
		return oi;
	}
	
	/**
	 * Autocomplete by name: one page of results, sized by a "rows" parameter or else by limit.
	 * Integer.valueOf(limit) is evaluated even when rows is present, so a non-numeric limit throws
	 * NumberFormatException.
	 */
	@RequestMapping(value = "ajaxAutocomplete",method = RequestMethod.POST)
	public @ResponseBody Map<String,String> ajaxAutocomplete(@RequestParam(value = "q") String q , @RequestParam(value = "limit") String limit ){
		
		
		int page = 1;
		int rows = NumberUtils.toInt(SpringmvcUtils.getParameter("rows"), Integer.valueOf(limit));
		
		Map<String, Object> filterMap = Maps.newHashMap();
		filterMap.put("funcDefGroup.name", StringUtils.trim(q));
		PageRequest pageReq = new PageRequest(page, rows, 0L);

		Page<FuncDefGroup> pageResult = funcDefGroupService.findPageByCondition(pageReq, filterMap, null);
		// The result is used without a null check.
		List<FuncDefGroup> list = pageResult.getResult();
		
		//转换前端需要的JSon格式
		StringBuffer json = new StringBuffer();
		json.append("[");
		
		for(FuncDefGroup entity : list){
			json.append("{");
			
			// Each entry is a single-quoted object, for example
			// {'id':'7','label':'Main','value':'Main'}; the name is passed through
			// escapeSingleQuoted before going into label and value.
			json.append("'id':").append("'").append(entity.getId()).append("',");
			json.append("'label':").append("'").append(StringUtil.escapeSingleQuoted(entity.getName())).append("',");
			json.append("'value':").append("'").append(StringUtil.escapeSingleQuoted(entity.getName())).append("'");
			
			json.append("},");
		}
		
		// Drops the comma after the last entry; with no results the last character is '[' and the
		// output is "[]".
		if(json.charAt(json.length()-1) == ','){
			json.deleteCharAt(json.length()-1);
		}
		
		json.append("]");
		
		Map<String,String> map = Maps.newHashMap();
		// The array text goes back as a plain string under the key "value", not as a nested JSON
		// array.
		map.put("value", json.toString());
		
		return map;
	}
	
	/**
	 * Runs before every handler in this controller, and only loads a record when a non-empty "id"
	 * parameter is present.
	 */
	@ModelAttribute
	public void get(@RequestParam(value = "id", required = false) String id, Model model) {
        if (StringUtils.isNotEmpty(id)){
            model.addAttribute("funcDefGroup", funcDefGroupService.getById(id));
        }
    }
	
	/**
	 * 初始化数据绑定
	 * 将传入的日期字符串转换为Date类型
	 * @param binder
	 */
	@InitBinder
	public void initBinder(WebDataBinder binder) {
		// Date 类型转换

		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// Lenient parsing accepts out-of-range fields by rolling them over. The true passed to
		// CustomDateEditor turns an empty date string into null instead of a binding error.
		dateFormat.setLenient(true);
		binder.registerCustomEditor(Date.class, new CustomDateEditor(
				dateFormat, true));

	}
	
	/**
	 * 加载功能定义组树数据，直接写入响应
	 * @param request
	 * @param response
	 * @return
	 * @throws IOException
	 */
	@RequestMapping(value = "loadTree1", method = RequestMethod.POST)
    public ModelAndView loadTree1(HttpServletRequest request, HttpServletResponse response) throws IOException {
        // Writes the tree JSON straight to the response and returns null, so no view is rendered.
        response.setContentType("application/json;charset=UTF-8");

        PrintWriter out = null;
        try {
            out = response.getWriter();
            
            FuncDefGroupTree funcDefGroupTree = FuncDefGroupTree.getInstance();
            // The shared tree is reloaded on every request before serializing, so the output
            // follows the current data.
            funcDefGroupTree.reloadFuncDefGroupTree(null);
            out.write(treeService.generateJsonCheckboxTree(funcDefGroupTree, false));
            out.flush();
        } catch (Exception e) {
            // On failure the error is logged and the response is marked as a server error.
            logger.error(e.getMessage(), e);
            // The status is set after writing may have begun, so part of the body may already be
            // sent.
            response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
            return null;
        } finally {
            // The writer is closed whether or not writing failed.
            if (out != null) {
                out.close();
            }
        }
        return null;
    }
	
	/**
	 * Same tree JSON as loadTree1, returned through a ResponseEntity with empty headers and status
	 * 201 CREATED; the content type comes from produces.
	 */
	@RequestMapping(value = "loadTree", method = RequestMethod.POST,produces = "application/json;charset=UTF-8")
	public ResponseEntity<String> loadTree(HttpServletRequest request, HttpServletResponse response) throws IOException {
		
		FuncDefGroupTree funcDefGroupTree = FuncDefGroupTree.getInstance();
		funcDefGroupTree.reloadFuncDefGroupTree(null);
		
		HttpHeaders httpHeaders = new HttpHeaders();
				
		ResponseEntity<String> responseEntity = new ResponseEntity<String>(treeService.generateJsonCheckboxTree(funcDefGroupTree, false), httpHeaders, HttpStatus.CREATED);
		
		return responseEntity;
	}

}
