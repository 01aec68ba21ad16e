/*
 * Delegates basic persistence and queries for node systems to INodeSystemDao, and builds one
 * composite view. getNodeSystemMenuByNodeSystemCode loads a node system by code, copies it into a
 * NodeSystemDTO, fetches the menus linked to that code through IMenuDao, converts each to a
 * MenuDTO and hands the list to the DTO to arrange as a tree. Both DAOs are injected by @Resource
 * into private fields that have no setters.
 */
package com.valdanix.ifs.dataaccess.service.impl;

import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.valdanix.framework.core.orm.Page;
import com.valdanix.framework.core.orm.PageRequest;
import com.valdanix.ifs.dataaccess.dao.IMenuDao;
import com.valdanix.ifs.dataaccess.dao.INodeSystemDao;
import com.valdanix.ifs.dataaccess.service.INodeSystemService;
import com.valdanix.ifs.dto.MenuDTO;
import com.valdanix.ifs.dto.NodeSystemDTO;
import com.valdanix.ifs.model.Menu;
import com.valdanix.ifs.model.NodeSystem;

import java.util.List;
import java.util.Map;

import javax.annotation.Resource;

import org.springframework.stereotype.Service;
import org.springframework.transaction.annotation.Transactional;

/**
 * 节点系统
 */
@Service("nodeSystemService")
@Transactional
public class NodeSystemServiceImpl implements INodeSystemService {
	
	@Override
	public void delete(NodeSystem nodeSystem) {
		nodeSystemDao.delete(nodeSystem);
	}

	@Override
	public NodeSystem save(NodeSystem entity) {
		return nodeSystemDao.save(entity);
	}

	@Override
	public NodeSystem update(NodeSystem entity) {
		return nodeSystemDao.update(entity);
	}

	@Override
	public NodeSystem saveOrUpdate(NodeSystem entity) {
		return nodeSystemDao.saveOrUpdate(entity);
	}

	@Override
	public void delete(String id) {
		nodeSystemDao.delete(id);
	}

	@Override
	@Transactional(readOnly=true)
	public NodeSystem getById(String id) {
		return nodeSystemDao.getById(id);
	}

	@Override
	@Transactional(readOnly=true)
	public List<NodeSystem> getByIds(String[] ids) {
		return nodeSystemDao.getByIds(ids);
	}
	
	@Override
	@Transactional(readOnly=true)
	public List<NodeSystem> findAll(){
		return nodeSystemDao.findAll();
	}
	@Override
	@Transactional(readOnly=true)
	public List<NodeSystem> findListByCondition(Map<String, Object> filterPropertyMap,
			Map<String, String> sortValueMap) {
		return nodeSystemDao.findListByCondition(filterPropertyMap, sortValueMap);
	}

	@Override
	@Transactional(readOnly=true)
	public Page<NodeSystem> findPageByCondition(PageRequest pageRequest,
			Map<String, Object> filterPropertyMap,
			Map<String, String> sortValueMap) {
		return nodeSystemDao.findPageByCondition(pageRequest, filterPropertyMap, sortValueMap);
	}

	@Override
	@Transactional(readOnly=true)
	public NodeSystemDTO getNodeSystemMenuByNodeSystemCode(
			String nodeSystemCode) {
		List<MenuDTO> results = null;
		
		NodeSystemDTO nodeSystemDTO = new NodeSystemDTO();
		// The entity is copied into the DTO with transfer; the menu query below filters on the
		// code argument, not on this entity.
		NodeSystem nodeSystem = nodeSystemDao.getByCode(nodeSystemCode);
		nodeSystemDTO.transfer(nodeSystem);
		
		Map<String, Object> queryMap = Maps.newHashMap();
		// Menus are filtered by the code under the sd alias and sorted by orderIndex ascending, so
		// reloadTree receives them in that order.
		queryMap.put("sd.code", nodeSystemCode);
		Map<String, String> sortMap = Maps.newHashMap();
		sortMap.put("menu.orderIndex", "ASC");
		List<Menu> menuLists = menuDao.findListByCondition(queryMap, sortMap);
		List<MenuDTO> menuDTOLists = Lists.newArrayList();
		// A null or empty menu result leaves menuDTOLists empty, and reloadTree still runs on that
		// empty list.
		if(menuLists != null && menuLists.size() != 0){
			for(Menu menu : menuLists){
				MenuDTO menuDTO = new MenuDTO();
				menuDTO.transfer(menu);
				menuDTOLists.add(menuDTO);
			}
		}
		
		nodeSystemDTO.reloadTree(menuDTOLists);
		return nodeSystemDTO;
	}
	
	/**
	 * Has no readOnly override, so unlike the other lookups it runs in the class-level read-write
	 * transaction.
	 */
	@Override
	public NodeSystem getByCode(String systemCode) {
		return nodeSystemDao.getByCode(systemCode);
	}
	
	@Resource
	private INodeSystemDao nodeSystemDao = null;
	@Resource
	private IMenuDao menuDao = null;

}
