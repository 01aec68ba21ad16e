/*
 * Serves the admin pages and AJAX endpoints for simple type groups. It provides form views, a
 * paged list, uniqueness checks, create, update, delete, name autocompletion and a checkbox tree.
 * View handlers build an OperateInfo whose callback points back at the list request, add it to the
 * model both as an object and as JSON, and pass the model map to ForeContext before returning a
 * view name. Write handlers call ISimpleTypeGroupService and report the outcome as an OperateInfo
 * with a success flag and a message rather than letting exceptions escape. The get method runs
 * before every handler and preloads the entity named by an id parameter, so update binding starts
 * from the stored record.
 */
package com.valdanix.ifs.web;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.valdanix.framework.bean.DataStore;
import com.valdanix.framework.bean.Operate;
import com.valdanix.framework.bean.OperateCallbackInfo;
import com.valdanix.framework.bean.OperateInfo;
import com.valdanix.framework.common.tree.ITreeService;
import com.valdanix.framework.core.orm.SearchFilter;
import com.valdanix.framework.core.support.ForeContext;
import com.valdanix.framework.core.utils.mapper.JsonMapper;
import com.valdanix.framework.core.utils.web.springmvc.SpringmvcUtils;
import com.valdanix.framework.util.StringUtil;
import com.valdanix.ifs.dataaccess.service.ISimpleTypeGroupService;
import com.valdanix.ifs.dataaccess.service.tree.SimpleTypeGroupTree;
import com.valdanix.ifs.model.SimpleTypeGroup;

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
import org.springframework.data.domain.Page;
import org.springframework.data.domain.PageRequest;
import org.springframework.data.domain.Pageable;
import org.springframework.data.domain.Sort;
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
 * Description:简单类型组 Controller
 * @Name: SimpleTypeGroupController
 */
@Controller
@RequestMapping("/admin/simpleTypeGroup")
public class SimpleTypeGroupController {

	/**
	 * Logs exceptions that handlers catch and turn into failure messages.
	 */
	private static Logger logger = LoggerFactory.getLogger(SimpleTypeGroupController.class);
	
	/**
	 * Title of the list page; every form handler sets it as the callback title so the UI can
	 * return to the list.
	 */
	private final String LIST_TITLE = "简单类型组列表";
	
	private final String LIST_ADD_TITLE = "添加简单类型组";
	
	private final String LIST_UPDATE_TITLE = "修改简单类型组";
	
	private final String LIST_VIEW_TITLE = "查看简单类型组";
	
	/**
	 * Request path used as the callback target after add, update or view; it differs from the view
	 * name that queryForm returns.
	 */
	private final String REQUEST_LIST_URL = "admin/simpleTypeGroup/query";
	
	private final String QUERY_LIST_URL = "admin/simpleTypeGroup/simpleTypeGroupList";

	private final String ADD_PAGE_URL = "admin/simpleTypeGroup/simpleTypeGroupAddForm";
	
	private final String UPDATE_PAGE_URL = "admin/simpleTypeGroup/simpleTypeGroupUpdateForm";
	
	private final String VIEW_PAGE_URL = "admin/simpleTypeGroup/simpleTypeGroupViewForm";
	
	@Resource
	private ISimpleTypeGroupService simpleTypeGroupService;

	/**
	 * Used by both tree endpoints to render SimpleTypeGroupTree as a JSON checkbox tree.
	 */
	@Resource
	private ITreeService treeService;
	
	/**
	 * 列表页
	 * @param model
	 */
	@RequestMapping("query")
	public String queryForm(Model model){
		// The model is handed to ForeContext as a map, so the view layer can read the same
		// attributes there.
		Map<String,Object> data = model.asMap();
		ForeContext.setData(data);
		return QUERY_LIST_URL;
	}
	
	/**
	 * Answers a form validator with true when the submitted value is free to use. The value is
	 * read from the request parameter named by the path segment, so checkForm/code reads the code
	 * parameter.
	 */
	@RequestMapping("checkForm/{param}")
	@ResponseBody
	public boolean checkForm(@PathVariable("param") String param){
		String value = SpringmvcUtils.getParameter(param);
		String id = SpringmvcUtils.getParameter("id");
		// An empty value is reported as invalid rather than as unique.
		if(StringUtils.isEmpty(value)){
			return false;
		}
		List<SimpleTypeGroup> list = null;
		if("code".equals(param)){
			list = simpleTypeGroupService.findListByFilter(Lists.newArrayList(new SearchFilter("simpleTypeGroup.code", SearchFilter.Operator.EQ, value)),null);
		}else if("name".equals(param)){
			// Names only need to be unique within a code: when a code parameter is sent, the match
			// is restricted to groups with that code.
			List<SearchFilter> searchFilters = Lists.newArrayList();
			String code = SpringmvcUtils.getParameter("code");
			if(StringUtils.isNotBlank(code)){
				searchFilters.add(new SearchFilter("simpleTypeGroup.code", SearchFilter.Operator.EQ, code));
			}
			searchFilters.add(new SearchFilter("simpleTypeGroup.name", SearchFilter.Operator.EQ, value));
			list = simpleTypeGroupService.findListByFilter(searchFilters,null);
		}
		// No match means the value is unique. This also covers a param other than code or name,
		// where list stays null and the method returns true.
		if(CollectionUtils.isEmpty(list)){
			return true;
		}
		// When editing, the single match may be the record itself. Example: with id=7, if the only
		// group with code A1 has id 7, the result is true. A second match or a different id yields
		// false.
		if(StringUtils.isNotEmpty(id) && list.size() == 1 && list.get(0).getId().equals(id)){
			return true;
		}
		return false;
	}
	
	@RequestMapping("pageList")
	@ResponseBody
	public DataStore<SimpleTypeGroup> pageList(HttpServletRequest request,HttpServletResponse response){
		List<SearchFilter> searchFilter = SearchFilter.buildFromHttpRequest(request);
		Sort defSort = null;
		// 默认按创建时间排序
		defSort = new Sort(Sort.Direction.ASC, "createTime");
		// Creation time ascending is passed as the default sort to ForeContext.getPageable, which
		// derives paging from the request.
		Pageable pageable = ForeContext.getPageable(request, defSort);
		Page<SimpleTypeGroup> pageResult = simpleTypeGroupService.findPageByFilter(pageable, searchFilter);
		DataStore<SimpleTypeGroup> ds = null;
		// A null page still yields an empty DataStore, so the grid gets a well-formed response.
		if (pageResult != null) {
			ds = new DataStore<SimpleTypeGroup>(pageResult.getTotalElements(), pageResult.getContent());
		} else {
			ds = new DataStore<SimpleTypeGroup>();
		}
		return ds;
	}
	
	/**
	 * 新增
	 * @param parentId
	 * @param model
	 */
	@RequestMapping("add")
	public String addForm(@RequestParam(value = "parentId") String parentId,Model model){
		OperateInfo operateInfo = new OperateInfo(Operate.ADD.getKey(), LIST_ADD_TITLE, ADD_PAGE_URL);
		OperateCallbackInfo operateCallbackInfo = new OperateCallbackInfo(LIST_TITLE, REQUEST_LIST_URL, null);
		operateInfo.setOperateCallbackInfo(operateCallbackInfo);
		JsonMapper newMapper = new JsonMapper();
		String json = newMapper.toJson(operateInfo);
		model.addAttribute("operateInfo", operateInfo);
		model.addAttribute("operateInfoJson", json);
		
		// A blank parentId is not added, so the view sees no parentId attribute at all.
		if(StringUtils.isNotBlank(parentId)){
			model.addAttribute("parentId",parentId);
		}
		Map<String,Object> data = model.asMap();
		ForeContext.setData(data);
		return ADD_PAGE_URL;
	}
	
	/**
	 * 保存
	 * @param simpleTypeGroup
	 * @param redirectAttributes
	 */
	@RequestMapping(value="save",method=RequestMethod.POST)
	@ResponseBody
	public OperateInfo save(SimpleTypeGroup simpleTypeGroup,RedirectAttributes redirectAttributes) {
		OperateInfo oi =new OperateInfo();
		boolean operateSuccess=true;
		// Any exception from the service is logged and reported as a failure. The response always
		// carries both a success flag and a message.
		try {
			simpleTypeGroupService.save(simpleTypeGroup);
			oi.setOperateMessage("添加成功");
		} catch (Exception e) {
			operateSuccess=false;
			oi.setOperateMessage("添加失败");
			logger.error("save", e);
		}
		oi.setOperateSuccess(operateSuccess);
		return oi;
	}
	
	/**
	 * 修改
	 * @param id
	 * @param model
	 */
	@RequestMapping("update/{id}")
	public String updatedForm(@PathVariable("id") String id,Model model) {
		OperateInfo operateInfo = new OperateInfo(Operate.ADD.getKey(), LIST_UPDATE_TITLE, UPDATE_PAGE_URL);
		OperateCallbackInfo operateCallbackInfo = new OperateCallbackInfo(LIST_TITLE, REQUEST_LIST_URL, null);
		operateInfo.setOperateCallbackInfo(operateCallbackInfo);
		JsonMapper newMapper = new JsonMapper();
		String json = newMapper.toJson(operateInfo);		
		model.addAttribute("operateInfo", operateInfo);
		model.addAttribute("operateInfoJson", json);
		model.addAttribute("simpleTypeGroup",simpleTypeGroupService.findOne(id));
		Map<String,Object> data = model.asMap();
		ForeContext.setData(data);
		return UPDATE_PAGE_URL;
	}
	
	/**
	 * 修改确认
	 * @param simpleTypeGroup
	 * @param redirectAttributes
	 */
	@RequestMapping(value="update",method=RequestMethod.POST)
	@ResponseBody
	public OperateInfo updateSave(@ModelAttribute("simpleTypeGroup") SimpleTypeGroup simpleTypeGroup, RedirectAttributes redirectAttributes) {
		OperateInfo oi =new OperateInfo();
		boolean operateSuccess=true;
		try {
			// When the form posts an id, the argument is the entity preloaded by get with request
			// fields bound onto it, so properties absent from the form keep their stored values.
			simpleTypeGroupService.update(simpleTypeGroup);
			oi.setOperateMessage("更新成功");
		} catch (Exception e) {
			operateSuccess=false;
			oi.setOperateMessage("更新失败");
			logger.error("updateSave", e);
		}
		oi.setOperateSuccess(operateSuccess);
		return oi;
	}
	
	/**
	 * 查看详情
	 * @param id
	 * @param model
	 */
	@RequestMapping("view/{id}")
	public String viewForm(@PathVariable("id") String id, Model model) {
		OperateInfo operateInfo = new OperateInfo(Operate.VIEW.getKey(), LIST_VIEW_TITLE, VIEW_PAGE_URL);
		OperateCallbackInfo operateCallbackInfo = new OperateCallbackInfo(LIST_TITLE, REQUEST_LIST_URL, null);
		operateInfo.setOperateCallbackInfo(operateCallbackInfo);
		JsonMapper newMapper = new JsonMapper();
		String json = newMapper.toJson(operateInfo);		
		model.addAttribute("operateInfo", operateInfo);
		model.addAttribute("operateInfoJson", json);
		model.addAttribute("simpleTypeGroup",simpleTypeGroupService.findOne(id));
		Map<String,Object> data = model.asMap();
		ForeContext.setData(data);
		return VIEW_PAGE_URL;
	}
	
	/**
	 * 删除,仅允许删除叶子节点
	 * @param id
	 * @param redirectAttributes
	 */
	@RequestMapping("delete/{id}")
	@ResponseBody
	public OperateInfo delete(@PathVariable("id") String id, RedirectAttributes redirectAttributes) {
		OperateInfo oi =new OperateInfo();
		boolean operateSuccess=true;
		try {
			
			Map<String, Object> filterMap = Maps.newHashMap();
			filterMap.put("simpleTypeGroup.parentId", id);
			// Deletion is limited to leaf nodes. If any group has this id as its parentId, the
			// delete is refused and the message says the node is not a leaf.
			List<SimpleTypeGroup> list = simpleTypeGroupService.findListByFilter(Lists.newArrayList(new SearchFilter("simpleTypeGroup.parentId", SearchFilter.Operator.EQ, id)), null);
			if(CollectionUtils.isNotEmpty(list)){
				operateSuccess=false;
				oi.setOperateMessage("删除失败,该节点不是叶子节点");
			}else{
				simpleTypeGroupService.delete(id);
				oi.setOperateMessage("删除成功");
			}
		} catch (Exception e) {
			operateSuccess=false;
			oi.setOperateMessage("删除失败");
			logger.error("delete", e);
		}
		oi.setOperateSuccess(operateSuccess);
		return oi;
	}
	
	/**
	 * ajax搜索下拉 方法
	 * @param q  
	 * @param limit
	 */
	@RequestMapping(value="ajaxAutocomplete",method=RequestMethod.POST)
	@ResponseBody
	public Map<String,String> ajaxAutocomplete(@RequestParam("q") String q, @RequestParam("limit") String limit){
		int page = 0;
		// Page size comes from the rows parameter when it parses as an int, otherwise from limit.
		// Integer.valueOf(limit) is evaluated first in every case, so limit must be numeric.
		// Example: rows=abc and limit=10 give 10. Only the first page is read.
		int rows = NumberUtils.toInt(SpringmvcUtils.getParameter("rows"),Integer.valueOf(limit));
		List<SearchFilter> filters = Lists.newArrayList();
		filters.add(new SearchFilter("simpleTypeGroup.name",SearchFilter.Operator.LIKE,StringUtils.trim(q)));
		Sort sort = new Sort(Sort.Direction.ASC, "simpleTypeGroup.lastChangeTime");
		PageRequest pageable = new PageRequest(page, rows, sort);
		Page<SimpleTypeGroup> pageResult = simpleTypeGroupService.findPageByFilter(pageable,filters);
		// Builds a JavaScript-style array with single-quoted strings and returns it as text under
		// the map key value. Example: groups 1/A and 2/B give
		// [{'id':'1','label':'A','value':'A'},{'id':'2','label':'B','value':'B'}].
		StringBuffer json = new StringBuffer();
		json.append("[");
		for(SimpleTypeGroup simpleTypeGroup : pageResult.getContent()){
			json.append("{");
			json.append("'id':").append("'").append(simpleTypeGroup.getId()).append("',");
			json.append("'label':").append("'").append(StringUtil.escapeSingleQuoted(simpleTypeGroup.getName())).append("',");
			json.append("'value':").append("'").append(StringUtil.escapeSingleQuoted(simpleTypeGroup.getName())).append("'");
			json.append("},");
		}
		// Drops the comma after the last element. With no results the buffer holds only "[", so
		// the result is "[]".
		if(json.charAt(json.length()-1)==','){
			json.deleteCharAt(json.length()-1);
		}
		json.append("]");
		Map<String,String> map = Maps.newHashMap();
		map.put("value", json.toString());
		return map;
	}

	@ModelAttribute
	public void get(@RequestParam(value = "id", required = false) String id, Model model) {
		if (StringUtils.isNotEmpty(id)) {
			model.addAttribute("simpleTypeGroup", simpleTypeGroupService.findOne(id));
		}
	}
	
	@InitBinder
	public void initBinder(WebDataBinder binder) {
		// Lenient parsing lets out-of-range fields roll over, so month 13 becomes January of the
		// following year. The true flag on CustomDateEditor turns an empty string into null.
		DateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		dateFormat.setLenient(true);
		binder.registerCustomEditor(Date.class, new CustomDateEditor(dateFormat, true));
	}
	
	/**
	 * Writes the tree JSON straight to the response and returns null, so no view is rendered.
	 */
	@RequestMapping(value="loadTree1",method=RequestMethod.POST)
	public ModelAndView loadTree1(HttpServletRequest request, HttpServletResponse response) throws IOException{
		response.setContentType("application/json;charset=UTF-8");
		
		PrintWriter out  = null;
		try {
			out = response.getWriter();

			SimpleTypeGroupTree simpleTypeGroupTree = SimpleTypeGroupTree.getInstance();
			// The tree is reloaded on every call before rendering, so the output reflects the
			// current data.
			simpleTypeGroupTree.reloadSimpleTypeGroupTree(null);
			
			out.write(treeService.generateJsonCheckboxTree(simpleTypeGroupTree, false));
			out.flush();
		} catch (Exception e) {
			logger.error(e.getMessage(), e);
			// Errors are logged and reported as status 500 with no tree body.
			response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
			return null;
		} finally {
			if (out != null ) {
				// The writer is closed in finally so it is released on both the success path and
				// the error path.
				out.close();
			}
		}
		return null;
	}
	
	/**
	 * Renders the same tree as loadTree1 but returns it as a ResponseEntity with the produces
	 * content type and status 201 Created.
	 */
	@RequestMapping(value="loadTree",method=RequestMethod.POST ,produces = "application/json;charset=UTF-8")
	public ResponseEntity<String> loadTree(HttpServletRequest request, HttpServletResponse response) throws IOException{
		SimpleTypeGroupTree simpleTypeGroupTree = SimpleTypeGroupTree.getInstance();
		simpleTypeGroupTree.reloadSimpleTypeGroupTree(null);
		HttpHeaders httpHeaders = new HttpHeaders(); 
		ResponseEntity<String> responseEntity = new ResponseEntity<String>(
				treeService.generateJsonCheckboxTree(simpleTypeGroupTree, false),
				httpHeaders, 
				HttpStatus.CREATED);  
		return responseEntity;
	}
}
