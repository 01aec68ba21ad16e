/*
 * Serves the admin pages and AJAX endpoints for control groups, records that form a tree through
 * parentId. The add, update and view form handlers each build an OperateInfo whose callback points
 * back to the list, put it and its JSON into the model, and return a view name. Save, update,
 * delete and cascade delete return an OperateInfo success flag and message as the response body.
 * Lookups go through IControlGroupService with filter maps keyed "controlGroup.<property>". Before
 * every handler, get loads the record named by an id parameter into the model, and the tree
 * endpoints reload the shared ControlGroupTree and render it through ITreeService.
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
import com.valdanix.ifs.dataaccess.service.IControlGroupService;
import com.valdanix.ifs.dataaccess.service.tree.ControlGroupTree;
import com.valdanix.ifs.model.ControlGroup;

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
import org.springframework.beans.BeanUtils;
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
 * 控制组
 */
@Controller
@RequestMapping("/admin/controlGroup")
public class ControlGroupController {
    private Logger logger = LoggerFactory.getLogger(ControlGroupController.class);
	
	/**
	 * Page titles handed to OperateInfo; LIST_TITLE is also the title of every callback back to
	 * the list.
	 */
	private final String LIST_TITLE = "控件组列表";
	private final String LIST_ADD_TITLE="添加控件组";
	private final String LIST_UPDATE_TITLE="修改控件组";
	private final String LIST_VIEW_TITLE="查看控件组";
	
	/**
	 * Request path the form pages return to through OperateCallbackInfo, unlike the view names
	 * below, which are returned by handlers.
	 */
	private final String REQUEST_LIST_URL = "admin/controlGroup/query";
	
	private final String QUERY_LIST_URL = "admin/controlGroup/controlGroupList";

	private final String ADD_PAGE_URL = "admin/controlGroup/controlGroupAddForm";
	
	private final String UPDATE_PAGE_URL = "admin/controlGroup/controlGroupUpdateForm";
	
	private final String VIEW_PAGE_URL = "admin/controlGroup/controlGroupViewForm";
	
	@Resource
	private IControlGroupService controlGroupService;
	
    @Resource
    private ITreeService treeService;

	/**
	 * 查询所有的控件组
	 * @return
	 */
	@RequestMapping(value = "query")
	public String queryForm(Model model) {
		
		//使得在jsp页面上可以获取这个对象
		Map<String, Object> data = model.asMap();
		ForeContext.setData(data);
		
		return QUERY_LIST_URL;
	}

	/**
	 * 验证控件组的编码是否重复.[code]
	 * 验证控件组的名称是否重复.[name]
	 * @param param
	 * @return boolean true=可用	false=不可用
	 */
	@RequestMapping(value = "checkForm/{param}")
	@ResponseBody
	public boolean checkForm(@PathVariable("param") String param) {
		
		// The path segment names the request parameter to test, so checkForm/code reads the "code"
		// parameter and checkForm/name reads "name"; id is present only when an existing record is
		// being edited.
		String value = SpringmvcUtils.getParameter(param);
		String id = SpringmvcUtils.getParameter("id");
		// An empty value is reported as unavailable without querying.
		if(StringUtils.isEmpty(value)){
			return false;
		}
		
		List<ControlGroup> list = null;
		Map<String,Object> filterMap = Maps.newHashMap();
		if("code".equals(param)){
			filterMap.put("controlGroup.code", value);
			list = this.controlGroupService.findListByCondition(filterMap, null);
		}
		else if("name".equals(param)){
			// When a code is also sent, the name check is limited to records with that code, so
			// one name may repeat under different codes.
			String code = SpringmvcUtils.getParameter("code");
			if(StringUtils.isNotBlank(code)){
				filterMap.put("controlGroup.code", code);
			}
			filterMap.put("controlGroup.name", value);
			list = this.controlGroupService.findListByCondition(filterMap, null);
		}
		
		//根据条件查找出来的不存在记录,说明不重复--通过验证
		if(CollectionUtils.isEmpty(list)){
			return true;
		}
		
		//验证"编辑中的数据"
		if(StringUtils.isNotEmpty(id) && list.size() == 1 && list.get(0).getId().equals(id)){
			return true;
		}
		
		return false;
	}
	
	/**
	 * 加载控件组分页数据
	 * 
	 * @param request
	 * @param response
	 * @return
	 */
	@RequestMapping(value = "pageList")
	@ResponseBody
	public DataStore<ControlGroup> pageList(HttpServletRequest request,HttpServletResponse response) {
		
		// Missing or non-numeric paging parameters fall back to page 1 and 20 rows.
		int page = NumberUtils.toInt(SpringmvcUtils.getParameter("page"), 1);
		int rows = NumberUtils.toInt(SpringmvcUtils.getParameter("rows"), 20);
		String name = SpringmvcUtils.getParameter("name");
		
		//按父节点ID获取子节点列表
		String parentId = SpringmvcUtils.getParameter("parentId");
		
		Map<String, Object> filterMap = Maps.newHashMap();
		// Both filters are put even when null; parentId narrows the page to the children of one
		// node.
		filterMap.put("controlGroup.name", name);
		filterMap.put("controlGroup.parentId", parentId);
		
		String sort = SpringmvcUtils.getParameter("sort");
		String order = SpringmvcUtils.getParameter("order");
		
		Map<String, String> sortMap = null; 
		// Sorting is taken from the request only when sort names a ControlGroup bean property and
		// order is ASC or DESC in any case. Example: sort=name&order=desc gives
		// {"controlGroup.name": "desc"}; sort=foo or order=up falls back to orderIndex ascending.
		if(StringUtils.isNotEmpty(sort) && StringUtils.isNotEmpty(order)
				&& BeanUtils.getPropertyDescriptor(ControlGroup.class, sort) != null
				&& ("ASC".equalsIgnoreCase(order) || "DESC".equalsIgnoreCase(order))){
			sortMap = Maps.newHashMap();
			sortMap.put("controlGroup."+ sort, order);
		}else{
			sortMap = Maps.newHashMap();
			sortMap.put("controlGroup.orderIndex", "ASC");
		}
		
		PageRequest pageReq = new PageRequest(page,rows,0);
		Page<ControlGroup> pageResult = this.controlGroupService.findPageByCondition(pageReq, filterMap, sortMap);
		
		DataStore<ControlGroup> ds = null;
		// A null page still yields an empty DataStore, so the grid always receives a body.
		if(pageResult != null){
			ds = new DataStore<ControlGroup>(pageResult.getTotalRecords(),pageResult.getResult());
		}else{
			ds = new DataStore<ControlGroup>();
		}
		
		return ds;
	}
	
	/**
	 * 添加控件组--加载添加页面
	 * 
	 * @param model
	 * @return
	 */
	@RequestMapping(value = "add")
	public String addForm(@RequestParam("parentId") String parentId,Model model) {
		// operateInfo goes into the model twice, as an object and as a JSON string, so the page
		// can use either form.
		OperateInfo operateInfo = new OperateInfo(Operate.ADD.getKey(),
				LIST_ADD_TITLE, ADD_PAGE_URL);
		//回调地址
		OperateCallbackInfo operateCallbackInfo = new OperateCallbackInfo(LIST_TITLE, REQUEST_LIST_URL, null);
		operateInfo.setOperateCallbackInfo(operateCallbackInfo);
		
		JsonMapper newMapper = new JsonMapper();
		String json = newMapper.toJson(operateInfo);
		
		model.addAttribute("operateInfo", operateInfo);
		model.addAttribute("operateInfoJson", json);
		// parentId is a required request parameter, but only a non-blank value reaches the model.
		if(StringUtils.isNotBlank(parentId)){
			model.addAttribute("parentId",parentId);
		}
		
		//使得在jsp页面上可以获取这个对象
		Map<String, Object> data = model.asMap();
		ForeContext.setData(data);
		
		return ADD_PAGE_URL;
	}

	/**
	 * 保存控件组
	 * 
	 * @param controlGroup
	 * @param redirectAttributes
	 * @return
	 */
	@RequestMapping(value = "save",  method = RequestMethod.POST)
	@ResponseBody
	public OperateInfo save(ControlGroup controlGroup,
			RedirectAttributes redirectAttributes) {
		
		OperateInfo oi = new OperateInfo();
		boolean operateSuccess = true;
		// Any exception from the service is turned into a failure flag and message rather than an
		// error status, so the client always receives an OperateInfo.
		try {
			this.controlGroupService.save(controlGroup);
			oi.setOperateMessage("添加成功");
		} catch (Exception e) {
			operateSuccess = false;
			oi.setOperateMessage("添加失败");
		}
		oi.setOperateSuccess(operateSuccess);
		
		return oi;
	}

	/**
	 * 修改控件组--加载修改页面
	 * 
	 * @param model
	 * @return
	 */
	@RequestMapping(value = "update/{id}")
	public String updatedForm(@PathVariable("id") String id, Model model) {
		OperateInfo operateInfo = new OperateInfo(Operate.ADD.getKey(),
				LIST_UPDATE_TITLE,UPDATE_PAGE_URL);
		//回调地址
		OperateCallbackInfo operateCallbackInfo = new OperateCallbackInfo(LIST_TITLE, REQUEST_LIST_URL, null);
		operateInfo.setOperateCallbackInfo(operateCallbackInfo);
		
		JsonMapper newMapper = new JsonMapper();
		String json = newMapper.toJson(operateInfo);
		
		model.addAttribute("operateInfo", operateInfo);
		model.addAttribute("operateInfoJson", json);
		//管理对象Model
		ControlGroup entity = this.controlGroupService.getById(id);
		model.addAttribute("controlGroup",entity);
		
		//使得在jsp页面上可以获取这个对象
		Map<String, Object> data = model.asMap();
		ForeContext.setData(data);
		
		return UPDATE_PAGE_URL;
	}

	/**
	 * 更新保存控件组
	 * 
	 * @param controlGroup
	 * @param redirectAttributes
	 * @return
	 */
	@RequestMapping(value = "update",  method = RequestMethod.POST)
	@ResponseBody
	public OperateInfo updateSave(
			@ModelAttribute("controlGroup") ControlGroup controlGroup,
			RedirectAttributes redirectAttributes) {
		
		OperateInfo oi = new OperateInfo();
		boolean operateSuccess = true;
		try {
			this.controlGroupService.update(controlGroup);
			oi.setOperateMessage("更新成功");
		} catch (Exception e) {
			operateSuccess = false;
			oi.setOperateMessage("更新失败");
		}
		oi.setOperateSuccess(operateSuccess);
		
		return oi;
	}

	/**
	 * 查看控件组--加载查看页面
	 * 
	 * @param model
	 * @return
	 */
	@RequestMapping(value = "view/{id}")
	public String viewForm(@PathVariable("id") String id, Model model) {
		
		// View uses the VIEW operate key; the callback again leads back to the list.
		OperateInfo operateInfo = new OperateInfo(Operate.VIEW.getKey(),
				LIST_VIEW_TITLE,VIEW_PAGE_URL);
		//回调地址
		OperateCallbackInfo operateCallbackInfo = new OperateCallbackInfo(LIST_TITLE, REQUEST_LIST_URL, null);
		operateInfo.setOperateCallbackInfo(operateCallbackInfo);
		
		JsonMapper newMapper = new JsonMapper();
		String json = newMapper.toJson(operateInfo);
		
		model.addAttribute("operateInfo", operateInfo);
		model.addAttribute("operateInfoJson", json);
		
		ControlGroup entity = this.controlGroupService.getById(id);
		model.addAttribute("controlGroup",entity);
		
		//使得在jsp页面上可以获取这个对象
		Map<String, Object> data = model.asMap();
		ForeContext.setData(data);
		
		return VIEW_PAGE_URL;
	}

	/**
	 * <p>
	 * 根据ID删除控件组
	 * </p>
	 * 
	 * @param id
	 * @return
	 */
	@RequestMapping(value = "delete/{id}")
	@ResponseBody
	public OperateInfo delete(@PathVariable("id") String id,RedirectAttributes redirectAttributes) {
		OperateInfo oi = new OperateInfo();
		boolean operateSuccess = true;
		try {
			
			//如果该节点有子节点，则不允许删除
			Map<String,Object> filterMap = Maps.newHashMap();
			// Only leaf nodes may be deleted: any record whose parentId equals this id blocks the
			// delete and reports a failure without touching the data.
			filterMap.put("controlGroup.parentId", id);
			List<ControlGroup> list = this.controlGroupService.findListByCondition(filterMap, null);
			
			if(CollectionUtils.isNotEmpty(list)){
				operateSuccess = false;
				oi.setOperateMessage("删除失败,该节点不是叶子节点");
			}else{
				this.controlGroupService.delete(id);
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
	 * <p>
	 * 根据ID级联删除子级控件组
	 * </p>
	 * 
	 * @param id
	 * @return
	 */
	@RequestMapping(value = "cascadeDeleteChildren/{id}")
	@ResponseBody
	public OperateInfo cascadeDeleteChildren(@PathVariable("id") String id,RedirectAttributes redirectAttributes) {
		OperateInfo oi = new OperateInfo();
		boolean operateSuccess = true;
		try {
			
			// Unlike delete, no child check is made here; removal of the node and its descendants
			// is left to deleteAllById.
			this.controlGroupService.deleteAllById(id);
			oi.setOperateMessage("删除成功");
		} catch (Exception e) {
			operateSuccess = false;
			oi.setOperateMessage("删除失败");
		}
		
		oi.setOperateSuccess(operateSuccess);
		return oi;
	}


	/**
	 * 控件组autoComplete控件的数据源
	 * @param q	匹配字符
	 * @param limit 返回的最大条数
	 * @return
	 */
	@RequestMapping(value = "ajaxAutocomplete",  method = RequestMethod.POST)
	@ResponseBody
	public Map<String,String> ajaxAutocomplete(@RequestParam("q") String q,@RequestParam("limit") String limit){
		
		int page =1;
		// A numeric rows parameter overrides limit; limit itself goes through Integer.valueOf, so
		// a non-numeric limit throws before any query.
		int rows = NumberUtils.toInt(SpringmvcUtils.getParameter("rows"), Integer.valueOf(limit));
		Map<String,Object> filterMap = Maps.newHashMap();
		
		// The search term is trimmed before it becomes the name filter; the service decides how
		// the name is matched.
		filterMap.put("controlGroup.name", StringUtils.trim(q));
		
		PageRequest pageReq = new PageRequest(page,rows,0);
		Page<ControlGroup> pageResult = this.controlGroupService.findPageByCondition(pageReq, filterMap, null);
		List<ControlGroup> list = pageResult.getResult();
		
		StringBuffer json = new StringBuffer();
		json.append("[");
		// Each record becomes an entry with id, label and value, the last two both the escaped
		// name. Example: two records give [{...},{...}] after the trailing comma is removed; no
		// records give "[]", since the last character is then "[" and nothing is deleted.
		for(ControlGroup entity : list){
			json.append("{");
			json.append("'id':").append("'").append(entity.getId()).append("',");
			json.append("'label':").append("'").append(StringUtil.escapeSingleQuoted(entity.getName())).append("',");
			json.append("'value':");
			json.append("'").append(StringUtil.escapeSingleQuoted(entity.getName())).append("'");
			json.append("},");
		}
		if(json.charAt(json.length()-1)==','){
			json.deleteCharAt(json.length()-1);
		}
		json.append("]");
		
		Map<String,String> map = Maps.newHashMap();
		// The array text is returned as a string under the key "value" rather than as structured
		// JSON.
		map.put("value",json.toString());
		return map;
	}
	
	
	/**
	 * Spring runs this before every request mapping in this controller; with a non-empty id
	 * parameter the stored record is loaded into the model under "controlGroup".
	 */
	@ModelAttribute
	public void get(@RequestParam(value = "id", required = false) String id,
			Model model) {
		if (StringUtils.isNotEmpty(id)) {
			model.addAttribute("controlGroup", this.controlGroupService.getById(id));
		}
	}
	
	@InitBinder
	public void initBinder(WebDataBinder binder) {
		// Date fields are bound from "yyyy-MM-dd HH:mm:ss" text; lenient parsing lets out-of-range
		// parts roll over, and the true flag of CustomDateEditor turns an empty value into null
		// instead of a binding error.
		DateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		dateFormat.setLenient(true);
		binder.registerCustomEditor(Date.class, new CustomDateEditor(dateFormat, true));
	}
	
	@RequestMapping(value="loadTree1",method=RequestMethod.POST)
	public ModelAndView loadTree1( HttpServletRequest request, HttpServletResponse response ) throws IOException {
		
		// This variant writes the tree straight to the servlet response and returns null, so no
		// view is rendered.
		response.setContentType("application/json;charset=UTF-8");
		PrintWriter out = null;
		
		try {
			out = response.getWriter();
			
		       //获取初始化树
	        ControlGroupTree controlGroupTree = ControlGroupTree.getInstance();
	        // The shared tree instance is reloaded on each call so the JSON reflects the current
	        // records.
	        controlGroupTree.reloadControlGroupTree( null );
	        
			out.write(treeService.generateJsonCheckboxTree(controlGroupTree, false));
			out.flush();
			
		} catch ( Exception e ) {
            // A failure is logged and answered with status 500; the finally block closes the
            // writer whether or not writing succeeded.
            logger.error(e.getMessage(), e);
            response.setStatus(HttpServletResponse.SC_INTERNAL_SERVER_ERROR);
		} finally {
			if ( out != null )
				out.close();
		}
		
		return null;
	}

	/**
	 * Returns the same tree JSON as loadTree1 with status 200, but any exception propagates to
	 * Spring instead of being turned into a 500 here.
	 */
	@RequestMapping(value="loadTree",method=RequestMethod.POST,produces = { "application/json;charset=UTF-8" })
	public ResponseEntity<String> loadTree( HttpServletRequest request, HttpServletResponse response ) throws IOException {
		
	       //获取初始化树
        ControlGroupTree controlGroupTree = ControlGroupTree.getInstance();
        controlGroupTree.reloadControlGroupTree( null );
        
        HttpHeaders httpHeaders = new HttpHeaders();
        
        ResponseEntity<String> responseEntity = new ResponseEntity<String>(treeService
        		.generateJsonCheckboxTree(controlGroupTree, false),  
        		httpHeaders, HttpStatus.OK); 
        
		return responseEntity;
	}
	
}
